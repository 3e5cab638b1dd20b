package unnamed;

import java.io.IOException;

public final class DSClosure27 extends FieldReader {
	public int[] intValues;
	public int[] byteValues;
	public long[] longValues1;
	public long[] longValues2;
	public long[] longValues3;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		int size = input.readInt();
		this.intValues = new int[size];
		this.byteValues = new int[size];
		this.longValues1 = new long[size];
		this.longValues2 = new long[size];
		this.longValues3 = new long[size];
		for (int i = 0; i < size; i++) {
			this.intValues[i] = input.readInt();
			this.byteValues[i] = input.readByte();
			this.longValues1[i] = input.readSmallLong();
			this.longValues2[i] = input.readWideLong();
			this.longValues3[i] = input.readLong();
		}
	}
}
