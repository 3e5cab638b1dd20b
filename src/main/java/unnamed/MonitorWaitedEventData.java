package unnamed;

import java.io.IOException;

/**
 * The data of a monitor waited (21): the monitor and whether the wait timed out.
 */
public final class MonitorWaitedEventData extends MonitorEventData {
	public boolean timedout;

	public MonitorWaitedEventData(TaggedDataInput i) throws IOException {
		super(i);
		this.timedout = i.readBoolean();
	}
}
