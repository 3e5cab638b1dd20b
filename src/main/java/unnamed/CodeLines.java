package unnamed;

import de.ralrotra.Common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;

/**
 * Reads and joins the lines of source text.
 */
public final class CodeLines
{
	private CodeLines()
	{
	}

	/**
	 * Reads all lines of the reader, numbered from 0, and closes it.
	 */
	public static AnnotatedLines read(final Reader reader) throws IOException
	{
		final List lines = Common.newArrayList();
		final BufferedReader in = new BufferedReader(reader);
		try
		{
			for (String text; (text = in.readLine()) != null;)
			{
				lines.add(new Line(lines.size(), text));
			}
		} finally
		{
			in.close();
		}
		return new AnnotatedLines(lines);
	}

	/**
	 * Returns the texts of the lines, separated by the given separator.
	 */
	public static String join(final AnnotatedLines lines, final String separator)
	{
		final StringBuilder builder = new StringBuilder();
		for (int i = 0; i < lines.lineCount(); i++)
		{
			if (i > 0)
			{
				builder.append(separator);
			}
			builder.append(lines.getLine(i).getText());
		}
		return builder.toString();
	}
}
