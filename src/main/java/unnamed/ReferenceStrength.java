package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

/**
 * How strongly a {@link CachedValue} keeps its value.
 */
public enum ReferenceStrength
{
	SOFT;

	/**
	 * Returns a reference of this strength to the value.
	 */
	public final Reference create(final Object value)
	{
		return new SoftReference(value);
	}
}
