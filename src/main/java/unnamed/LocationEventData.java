package unnamed;

import java.io.IOException;

/**
 * The data of an event at a code location: the location (type tag, type id,
 * method id, code index).
 */
public class LocationEventData extends EventData {
	public int typeTag;
	public long classId;
	public long methodId;
	public long codeIndex;

	public LocationEventData(TaggedDataInput i) throws IOException {
		// Read in wire order: tag byte, class id, method id, then an 8-byte code index; changing
		// the order misreads the stream.
		this.typeTag = i.readByte();
		this.classId = i.readClassId();
		this.methodId = i.readMethodId();
		this.codeIndex = i.readLong();
	}
}
