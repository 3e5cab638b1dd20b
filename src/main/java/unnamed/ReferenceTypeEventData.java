package unnamed;

import java.io.IOException;

/**
 * The data of a prepared class (14): the type; its status, signature and
 * generic signature are read and discarded.
 */
public final class ReferenceTypeEventData extends EventData {
	public int typeTag;
	public long typeId;

	public ReferenceTypeEventData(TaggedDataInput i) throws IOException {
		this.typeTag = i.readByte();
		this.typeId = i.readClassId();
		// Status, signature and generic signature must still be read to keep the stream aligned.
		i.readByte();
		i.readString();
		i.readString();
	}
}
