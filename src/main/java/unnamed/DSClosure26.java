package unnamed;

import java.io.IOException;

public final class DSClosure26 extends FieldReader {
	private int[] ints;
	private long[] longs;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		int size = input.readInt();
		this.ints = new int[size];
		this.longs = new long[size];
		for (int i = 0; i < size; i++) {
			this.ints[i] = input.readByte();
			this.longs[i] = input.readSmallLong();
		}
	}
}
