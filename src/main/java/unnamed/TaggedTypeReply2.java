/*
 * Reads a reply body made of a tag byte followed by a word-sized class id, the same layout as
 * TaggedTypeReply.
 */
package unnamed;

import java.io.IOException;

public final class TaggedTypeReply2 extends FieldReader {
	public int tag;
	public long typeId;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.tag = input.readByte();
		this.typeId = input.readClassId();
	}
}
