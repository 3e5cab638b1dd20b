package unnamed;

import java.io.IOException;

public final class DSClosure28 extends FieldReader {
	public int[] intValues;
	public long[] longValues;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		int size = input.readInt();
		this.intValues = new int[size];
		this.longValues = new long[size];
		for (int i = 0; i < size; i++) {
			this.intValues[i] = input.readByte();
			this.longValues[i] = input.readSmallLong();
		}
	}
}
