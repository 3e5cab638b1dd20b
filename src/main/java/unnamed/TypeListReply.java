/*
 * Reads a count-prefixed list of entries into two parallel arrays of equal length. Each entry is a
 * one-byte tag followed by a class id.
 */
package unnamed;

import java.io.IOException;

public final class TypeListReply extends FieldReader {
	public int[] tags;
	public long[] typeIds;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		int size = input.readInt();
		this.tags = new int[size];
		this.typeIds = new long[size];
		for (int i = 0; i < size; i++) {
			this.tags[i] = input.readByte();
			this.typeIds[i] = input.readClassId();
		}
	}
}
