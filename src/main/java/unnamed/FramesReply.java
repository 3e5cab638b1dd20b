/*
 * Reads a reply listing stack frames. It holds a count, then per frame an id, type tag, class id,
 * method id and code index, stored in five parallel arrays indexed by frame position.
 */
package unnamed;

import java.io.IOException;

public final class FramesReply extends FieldReader {
	public int[] frameIds;
	public int[] typeTags;
	public long[] classIds;
	public long[] methodIds;
	public long[] codeIndexes;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		// A count of zero leaves all five arrays empty.
		int size = input.readInt();
		this.frameIds = new int[size];
		this.typeTags = new int[size];
		this.classIds = new long[size];
		this.methodIds = new long[size];
		this.codeIndexes = new long[size];
		for (int i = 0; i < size; i++) {
			this.frameIds[i] = input.readInt();
			this.typeTags[i] = input.readByte();
			this.classIds[i] = input.readClassId();
			this.methodIds[i] = input.readMethodId();
			this.codeIndexes[i] = input.readLong();
		}
	}
}
