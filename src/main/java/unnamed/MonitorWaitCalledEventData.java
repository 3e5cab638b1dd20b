package unnamed;

import java.io.IOException;

/**
 * The data of a monitor wait (20): the monitor and the timeout.
 */
public final class MonitorWaitCalledEventData extends MonitorEventData {
	public long timeout;

	public MonitorWaitCalledEventData(TaggedDataInput i) throws IOException {
		super(i);
		this.timeout = i.readLong();
	}
}
