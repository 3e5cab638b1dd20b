package unnamed;

import de.ralrotra.Common;
import de.ralrotra.code.model.CodeException;

import java.awt.Color;
import java.util.Map;

/**
 * The look of Java source text: a {@link TextStyle} for each kind of token that
 * {@link SyntaxTokenizer} names.
 */
public final class JavaLanguage
{
	public static final JavaLanguage INSTANCE = new JavaLanguage();

	private JavaLanguage()
	{
	}

	/**
	 * Returns the styles by token kind ("Keyword", "Comment" and so on).
	 * @return a new map
	 */
	public final Map getAppearances()
	{
		final Map appearances = Common.newHashMap();
		final TextStyle keyword = TextStyle.getDefault().withForeground(Color.decode("#7F0055")).withBold(Boolean.TRUE);
		appearances.put("Keyword", keyword);
		appearances.put("Boolean", keyword);
		appearances.put("null", keyword);
		appearances.put("Comment", TextStyle.getDefault().withForeground(Color.decode("#3F7F5F")).withItalic(Boolean.TRUE));
		appearances.put("String", TextStyle.getDefault().withForeground(Color.decode("#2A00FF")));
		appearances.put("Character", TextStyle.getDefault().withForeground(Color.decode("#2A00FF")));
		appearances.put("Integer", TextStyle.getDefault().withForeground(Color.decode("#A05000")));
		appearances.put("Floating-point", TextStyle.getDefault().withForeground(Color.decode("#A05000")));
		return appearances;
	}

	/**
	 * Returns the builder of the excerpts of a source: its segments (type,
	 * method, block bodies) from a Java parser.
	 * @param code the lines of the source
	 * @throws CodeException always: there is no Java parser, and the callers
	 *         show the whole source
	 */
	public final SegmentBuilder createBuilder(final AnnotatedLines code) throws CodeException
	{
		throw new CodeException("no Java parser");
	}
}
