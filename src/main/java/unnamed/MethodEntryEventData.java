package unnamed;

import java.io.IOException;

/**
 * The data of a method entry (8), at frame 0's location.
 */
public final class MethodEntryEventData extends LocationEventData {

	public MethodEntryEventData(TaggedDataInput i) throws IOException {
		super(i);
	}
}
