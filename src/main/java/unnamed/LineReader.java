/*
 * Reads text line by line, treating end of input as an error rather than returning null, and can
 * parse a line as an int.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;

public final class LineReader implements Closeable {

	private final BufferedReader reader;

	public LineReader(Reader in) {
		reader = new BufferedReader(in);
	}

	public final void close() throws IOException {
		reader.close();
	}

	public final String readLine() throws IOException {
		String line;
		if ((line = reader.readLine()) != null) {
			return line;
		}
		// End of input throws EOFException, so callers never receive null.
		throw new EOFException();
	}

	public final int readInt() throws IOException {
		int integer = 0;
		try {
			// Whitespace is not trimmed: " 42" fails to parse and is rethrown as an IOException
			// whose cause is the NumberFormatException.
			integer = Integer.valueOf(readLine());
		} catch (NumberFormatException e) {
			IOException ioe;
			(ioe = new IOException()).initCause(e);
			throw ioe;
		}
		return integer;
	}

}
