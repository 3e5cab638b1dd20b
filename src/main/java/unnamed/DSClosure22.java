package unnamed;

import java.io.IOException;

public final class DSClosure22 extends FieldReader {
	private long[] longs;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		int size = input.readInt();
		this.longs = new long[size];
		for (int i = 0; i < size; i++) {
			this.longs[i] = input.readWord();
		}
	}
}
