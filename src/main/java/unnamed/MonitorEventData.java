package unnamed;

import java.io.IOException;

/**
 * The data of a monitor event (18 to 21): the monitor object.
 */
public class MonitorEventData extends EventData {
	public int objectTag;
	public long objectId;

	/**
	 * Fields are read in stream order: the tag byte first, then the object id.
	 */
	public MonitorEventData(TaggedDataInput i) throws IOException {
		this.objectTag = i.readByte();
		this.objectId = i.readObjectId();
	}
}
