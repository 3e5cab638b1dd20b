package unnamed;

/**
 * A line of source text with its line number.
 */
public final class Line
{
	private final int number;
	private final String text;

	/**
	 * @param number the line number, counted from 0, or -1 for a line that is not in the source
	 * @param text the text, without line break
	 */
	public Line(final int number, final String text)
	{
		Preconditions.requireNonNull("text", text);
		this.number = number;
		this.text = text;
	}

	public final int getNumber()
	{
		return number;
	}

	public final String getText()
	{
		return text;
	}

	/**
	 * Returns whether the line has no line number.
	 */
	public final boolean isBlank()
	{
		return number < 0;
	}
}
