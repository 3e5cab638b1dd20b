package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps line and column positions of a text to character offsets. A line ends
 * with "\n", "\r" or "\r\n".
 */
public final class LineOffsets
{
	private final List starts = new ArrayList();
	private final int length;

	public LineOffsets(final String text)
	{
		length = text.length();
		starts.add(0);
		for (int i = 0; i < length; i++)
		{
			final char c = text.charAt(i);
			// A "\r" followed by "\n" ends no line itself; the "\n" does, so "\r\n" counts once.
			// E.g. "a\r\nb" gives starts 0 and 3.
			if (c == '\n' || c == '\r' && (i + 1 == length || text.charAt(i + 1) != '\n'))
			{
				starts.add(i + 1);
			}
		}
	}

	/**
	 * Returns the offset of the given position.
	 * @param line the line, counted from 0
	 * @param column the column, counted from 0
	 * @return the offset, or -1 if the text has no such position
	 */
	public final int offsetOf(final int line, final int column)
	{
		if (line < 0 || line >= starts.size() || column < 0)
		{
			return -1;
		}
		final int offset = ((Integer) starts.get(line)).intValue() + column;
		final int end = line + 1 < starts.size() ? ((Integer) starts.get(line + 1)).intValue() : length;
		// A column at or past the start of the next line gives -1. The line break characters
		// themselves still count as part of their line, and the last line ends at the text length.
		return offset < end ? offset : -1;
	}
}
