/*
 * Reads an int count, then that many words, into the public values array.
 */
package unnamed;

import java.io.IOException;

public final class LongArrayReader extends FieldReader {
	public long[] values;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		// A negative count fails at the array allocation.
		int size = input.readInt();
		this.values = new long[size];
		for (int i = 0; i < size; i++) {
			this.values[i] = input.readWord();
		}
	}
}
