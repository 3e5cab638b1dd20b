package unnamed;

/**
 * Produces a value that a {@link CachedValue} keeps.
 */
public interface Invokable
{
	/**
	 * Returns whether the value kept is out of date.
	 */
	boolean isReady();

	/**
	 * Produces the value.
	 */
	Object invoke() throws Exception;
}
