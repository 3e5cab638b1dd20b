package unnamed;

import java.io.IOException;

public final class BooleanPairArrayReader extends FieldReader {
	private boolean[] values1;
	public boolean[] values2;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		int size = 33;
		this.values1 = new boolean[size];
		this.values2 = new boolean[size];
		for (int i = 0; i < size; i++) {
			this.values1[i] = input.readBoolean();
			this.values2[i] = input.readBoolean();
		}
	}
}
