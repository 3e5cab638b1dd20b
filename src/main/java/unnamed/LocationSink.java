package unnamed;

/**
 * Takes the source file and the line that the code of a frame was found in.
 */
public interface LocationSink
{
	/**
	 * @param source the source file, or <code>null</code> if none was found
	 */
	void setSource(DataSource source);

	/**
	 * @param line the index of the frame's line in the source file, from 0
	 */
	void setLine(int line);
}
