package unnamed;

/**
 * A token of Java source text, as the {@link Lexer} reads it.
 * Lines and columns count from 1; the end position is that of the last character.
 */
public final class Token
{
	/**
	 * The kind of the token, one of the constants of {@link Lexer}.
	 */
	public int kind;

	/**
	 * The comment that precedes this token, or <code>null</code>; a comment's own
	 * <code>special</code> is the comment before it.
	 */
	public Token special;

	public int beginLine;
	public int beginColumn;
	public int endLine;
	public int endColumn;

	/**
	 * The text of the token.
	 */
	public String image;

	public final String toString()
	{
		return image;
	}
}
