/*
 * Pairs a required type string with an optional name, built through the of factories.
 */
package unnamed;

public final class TypedName {
	public final String type;
	public final String name;

	private TypedName(String type, String name) {
		// type must not be null; name may be null, as of(type) passes.
		Preconditions.requireNonNull("type", type);
		this.type = type;
		this.name = name;
	}

	public static TypedName of(String type, String name) {
		return new TypedName(type, name);
	}

	public static TypedName of(String type) {
		return new TypedName(type, null);
	}


}
