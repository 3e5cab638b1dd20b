/*
 * Turns the whole text of a reader into Java tokens on demand: the first nextToken call reads
 * everything, then each call skips whitespace and comments, chains the comments into the next
 * token's special, and classifies that token as identifier or keyword, number, quoted literal or
 * symbol through KINDS. Position state (offset, line, column and the line and column of the last
 * consumed character) is shared by advance, begin and end, which gives each token its begin and
 * end position.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits Java source text into tokens. Whitespace is skipped; comments are
 * handed on as the {@link Token#special} tokens of the token that follows them.
 * The token kinds are those of the Java grammar that {@link SyntaxTokenizer} reads.
 */
public final class Lexer
{
	public static final int EOF = 0;
	public static final int SINGLE_LINE_COMMENT = 9;
	public static final int FORMAL_COMMENT = 10;
	public static final int MULTI_LINE_COMMENT = 11;
	public static final int INTEGER_LITERAL = 66;
	public static final int FLOATING_POINT_LITERAL = 70;
	public static final int CHARACTER_LITERAL = 72;
	public static final int STRING_LITERAL = 73;
	public static final int IDENTIFIER = 74;

	/**
	 * The keywords in the order of their kinds, from 13 (<code>abstract</code>) to 65 (<code>while</code>).
	 */
	private static final String[] KEYWORDS = { "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char",
		"class", "const", "continue", "default", "do", "double", "else", "enum", "extends", "false", "final", "finally",
		"float", "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native", "new",
		"null", "package", "private", "protected", "public", "return", "short", "static", "strictfp", "super", "switch",
		"synchronized", "this", "throw", "throws", "transient", "true", "try", "void", "volatile", "while" };

	/**
	 * The separators and operators in the order of their kinds, from 77 (<code>(</code>) to 124 (<code>&gt;</code>).
	 */
	private static final String[] SYMBOLS = { "(", ")", "{", "}", "[", "]", ";", ",", ".", "@", "=", "<", "!", "~", "?",
		":", "==", "<=", ">=", "!=", "||", "&&", "++", "--", "+", "-", "*", "/", "&", "|", "^", "%", "<<", "+=", "-=",
		"*=", "/=", "&=", "|=", "^=", "%=", "<<=", ">>=", ">>>=", "...", ">>>", ">>", ">" };

	/**
	 * Keywords get the kinds 13 to 65 and symbols 77 to 124, so a kind below 77 marks a keyword.
	 */
	private static final Map KINDS = new HashMap();

	static
	{
		for (int i = 0; i < KEYWORDS.length; i++)
		{
			KINDS.put(KEYWORDS[i], 13 + i);
		}
		for (int i = 0; i < SYMBOLS.length; i++)
		{
			KINDS.put(SYMBOLS[i], 77 + i);
		}
	}

	private final Reader reader;
	private String text;
	private int offset;
	private int line = 1;
	private int column = 1;

	public Lexer(final Reader reader)
	{
		this.reader = reader;
	}

	/**
	 * Reads the whole reader into memory in chunks of 4096 characters; an IOException becomes a
	 * LexerException with its message.
	 */
	private void readText() throws LexerException
	{
		final StringBuilder builder = new StringBuilder();
		final char[] buffer = new char[4096];
		try
		{
			for (int n; (n = reader.read(buffer)) != -1;)
			{
				builder.append(buffer, 0, n);
			}
		} catch (final IOException e)
		{
			throw new LexerException(e.getMessage());
		}
		text = builder.toString();
	}

	/**
	 * Reads the next token; at the end of the text its kind is {@link #EOF}.
	 * @return the token
	 * @throws LexerException if the text holds no token here or cannot be read
	 */
	public final Token nextToken() throws LexerException
	{
		if (text == null)
		{
			readText();
		}
		// Holds the last comment read; each comment links to the one before it, so the token gets
		// the last comment and the chain reaches back to the first.
		Token special = null;
		while (true)
		{
			while (offset < text.length() && Character.isWhitespace(text.charAt(offset)))
			{
				advance();
			}
			if (!text.startsWith("/*", offset) && !text.startsWith("//", offset))
			{
				break;
			}
			final Token comment = begin(text.startsWith("//", offset) ? SINGLE_LINE_COMMENT
				: text.startsWith("/**", offset) && !text.startsWith("/**/", offset) ? FORMAL_COMMENT : MULTI_LINE_COMMENT);
			if (comment.kind == SINGLE_LINE_COMMENT)
			{
				while (offset < text.length() && text.charAt(offset) != '\n' && text.charAt(offset) != '\r')
				{
					advance();
				}
				// Consumes the line break, a "\r\n" pair as one, so the next comment or token
				// starts on the next line.
				if (text.startsWith("\r\n", offset))
				{
					advance();
				}
				if (offset < text.length())
				{
					advance();
				}
			} else
			{
				final int end = text.indexOf("*/", offset + 2);
				if (end == -1)
				{
					throw error("comment not closed");
				}
				while (offset < end + 2)
				{
					advance();
				}
			}
			// The comment is linked to the previous one before special moves on to it.
			end(comment).special = special;
			special = comment;
		}
		// Begun as EOF; each branch below sets the real kind.
		final Token token = begin(EOF);
		token.special = special;
		// No character is consumed here, so the end position is the current one and the image
		// stays empty.
		if (offset == text.length())
		{
			token.image = "";
			token.endLine = line;
			token.endColumn = column;
			return token;
		}
		final char c = text.charAt(offset);
		if (Character.isJavaIdentifierStart(c))
		{
			while (offset < text.length() && Character.isJavaIdentifierPart(text.charAt(offset)))
			{
				advance();
			}
			end(token);
			final Integer kind = (Integer) KINDS.get(token.image);
			// "while" maps to 65 and keeps it; a word not in KINDS, such as "foo", becomes
			// IDENTIFIER.
			token.kind = kind != null && kind.intValue() < 77 ? kind.intValue() : IDENTIFIER;
		} else if (Character.isDigit(c) || c == '.' && offset + 1 < text.length() && Character.isDigit(text.charAt(offset + 1)))
		{
			token.kind = readNumber();
			end(token);
		} else if (c == '"' || c == '\'')
		{
			token.kind = c == '"' ? STRING_LITERAL : CHARACTER_LITERAL;
			readQuoted(c);
			end(token);
		} else
		{
			// Longest match first: in "a >>>= b", length 4 finds ">>>=" (kind 120) before ">>" and
			// ">=" could match. Only kinds of 77 and above, the symbols, are taken.
			for (int length = 4; length > 0; length--)
			{
				final Integer kind;
				if (offset + length <= text.length() && (kind = (Integer) KINDS.get(text.substring(offset, offset + length))) != null
					&& kind.intValue() >= 77)
				{
					token.kind = kind.intValue();
					while (length-- > 0)
					{
						advance();
					}
					return end(token);
				}
			}
			// No symbol of any length starts here, as for '#'.
			throw error("illegal character '" + c + "'");
		}
		return token;
	}

	/**
	 * Consumes one numeric literal and returns its kind. For "12e3f", readDigits takes "12",
	 * readExponent takes "e3" and the suffix "f" makes it FLOATING_POINT_LITERAL; "10L" stays
	 * INTEGER_LITERAL with the L consumed.
	 */
	private int readNumber()
	{
		boolean floating = false;
		if (text.startsWith("0x", offset) || text.startsWith("0X", offset))
		{
			advance();
			advance();
			while (offset < text.length() && (isHexDigit(text.charAt(offset)) || text.charAt(offset) == '_' || text.charAt(offset) == '.'))
			{
				floating |= text.charAt(offset) == '.';
				advance();
			}
			if (offset < text.length() && "pP".indexOf(text.charAt(offset)) != -1)
			{
				floating = true;
				readExponent();
			}
		} else
		{
			readDigits();
			// A dot followed by another dot is not a fraction; it is left for the symbol table, as
			// in "1...".
			if (offset < text.length() && text.charAt(offset) == '.' && !text.startsWith("..", offset))
			{
				floating = true;
				advance();
				readDigits();
			}
			if (offset < text.length() && "eE".indexOf(text.charAt(offset)) != -1)
			{
				floating = true;
				readExponent();
			}
		}
		if (offset < text.length() && "fFdD".indexOf(text.charAt(offset)) != -1)
		{
			advance();
			return FLOATING_POINT_LITERAL;
		}
		// The l or L suffix is consumed only on an integer.
		if (!floating && offset < text.length() && "lL".indexOf(text.charAt(offset)) != -1)
		{
			advance();
		}
		return floating ? FLOATING_POINT_LITERAL : INTEGER_LITERAL;
	}

	private void readExponent()
	{
		advance();
		if (offset < text.length() && "+-".indexOf(text.charAt(offset)) != -1)
		{
			advance();
		}
		readDigits();
	}

	/**
	 * Stops at e, E, f, F, d, D, l and L so the caller can read exponents and suffixes; other
	 * letters, digits and underscores are consumed.
	 */
	private void readDigits()
	{
		while (offset < text.length() && (Character.isLetterOrDigit(text.charAt(offset)) && "eEfFdDlL".indexOf(text.charAt(offset)) == -1
			|| text.charAt(offset) == '_'))
		{
			advance();
		}
	}

	private static boolean isHexDigit(final char c)
	{
		return Character.digit(c, 16) != -1;
	}

	private void readQuoted(final char quote) throws LexerException
	{
		// Three double quotes open a text block, which may span lines and ends only at three
		// double quotes.
		final boolean block = quote == '"' && text.startsWith("\"\"\"", offset);
		advance();
		if (block)
		{
			advance();
			advance();
		}
		while (true)
		{
			if (offset == text.length() || !block && (text.charAt(offset) == '\n' || text.charAt(offset) == '\r'))
			{
				throw error("literal not closed");
			}
			final char c = text.charAt(offset);
			advance();
			// A backslash consumes the escaped character, so \" does not close the literal.
			if (c == '\\' && offset < text.length())
			{
				advance();
			} else if (c == quote && (!block || text.startsWith("\"\"", offset)))
			{
				if (block)
				{
					advance();
					advance();
				}
				return;
			}
		}
	}

	/**
	 * Records the start offset and the position of the token's first character; end later takes
	 * the image from start to the current offset.
	 */
	private Token begin(final int kind)
	{
		final Token token = new Token();
		token.kind = kind;
		token.beginLine = line;
		token.beginColumn = column;
		start = offset;
		return token;
	}

	/**
	 * Ends the token at the character before the current one.
	 */
	private Token end(final Token token)
	{
		token.image = text.substring(start, offset);
		token.endLine = lastLine;
		token.endColumn = lastColumn;
		return token;
	}

	private int start;
	private int lastLine;
	private int lastColumn;

	private void advance()
	{
		final char c = text.charAt(offset++);
		lastLine = line;
		lastColumn = column;
		// A "\r\n" pair counts as one line break: the '\r' only moves the column and the '\n'
		// starts the new line; a lone '\r' or '\n' starts one too.
		if (c == '\n' || c == '\r' && (offset == text.length() || text.charAt(offset) != '\n'))
		{
			line++;
			column = 1;
		} else
		{
			column++;
		}
	}

	private LexerException error(final String message)
	{
		// Reports the current position: for an unclosed comment that is its opener, since nothing
		// was consumed before the throw.
		return new LexerException(message + " at line " + line + ", column " + column);
	}
}
