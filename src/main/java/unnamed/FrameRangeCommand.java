/*
 * Command payload requesting a range of stack frames: after the base fields it writes the start
 * index and the frame count as ints.
 */
package unnamed;

import java.io.IOException;

public final class FrameRangeCommand extends BaseCommand {

	private int start;
	private int length;

	public final FrameRangeCommand setStart(int a) {
		start = a;
		return this;
	}
	public final FrameRangeCommand setLength(int b) {
		length = b;
		return this;
	}

	public final void writeTo(TaggedDataOutput s) throws IOException {
		// Base fields go first, and the order must match what the receiver reads.
		super.writeTo(s);
		s.writeInt(start);
		s.writeInt(length);
	}

}
