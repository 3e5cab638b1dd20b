package unnamed;

import java.io.IOException;

public final class ArrayFields extends FieldReader {
	public long[] first;
	public long[] second;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		int first_size = input.readInt();
		long[] first = new long[first_size];
		this.first = first;
		for (int i = 0; i < first_size; i++) {
			first[i] = input.readCompactLong();
		}
		int second_size = input.readInt();
		long[] second = new long[second_size];
		this.second = second;
		for (int i = 0; i < second_size; i++) {
			second[i] = input.readCompactLong();
		}
	}
}
