package unnamed;

/**
 * Thrown by the {@link Lexer} for text that is no Java source.
 */
public final class LexerException extends Exception
{
	public LexerException(final String message)
	{
		super(message);
	}
}
