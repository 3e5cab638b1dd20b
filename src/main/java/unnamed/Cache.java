package unnamed;

/**
 * Holds one value once it is known; <code>null</code> until then.
 */
public final class Cache {
	private Object value;

	public final synchronized Object get() {
		return value;
	}

	public final synchronized void set(final Object value) {
		this.value = value;
	}
}
