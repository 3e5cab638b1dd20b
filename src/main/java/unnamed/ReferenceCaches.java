package unnamed;

public final class ReferenceCaches {
	/**
	 * Holder for static factories only, so it is never instantiated.
	 */
	private ReferenceCaches() {}

	// This method specifies a soft cache.
	public static CachedValue createSoftCache(Invokable calculator) {
		return new CachedValue(calculator, ReferenceStrength.SOFT);
	}
}
