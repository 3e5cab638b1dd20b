package unnamed;

public final class Strings {
	
	/**
	 * Returns <code>s</code> with all java quotes removed.
	 * No escaping within <code>s</code> is considered.
	 */
	
	
	public static String stripQuotes(String s) {
		// Every double quote is removed, not just enclosing ones; the text "a\"b" with its quotes
		// becomes a\b.
		return s.replace("\"", "");
	}
	
	

}
