package unnamed;

/**
 * Represents an attribute of a text style.
 */
public enum Attribute {

	/**
	 * Keys of the attribute map held by each TextStyle.
	 */
	FOREGROUND, BOLD, ITALIC;

	private Attribute() {}
}
