package unnamed;

import java.io.IOException;

/**
 * Reads a one-byte tag, stored as an int, followed by an object id.
 */
public final class InvokeResult extends FieldReader {
	public int tag;
	public long objectId;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.tag = input.readByte();
		this.objectId = input.readObjectId();
	}
}
