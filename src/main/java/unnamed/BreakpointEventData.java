package unnamed;

import java.io.IOException;

/**
 * The data of a breakpoint (22).
 */
public final class BreakpointEventData extends LocationEventData {

	public BreakpointEventData(TaggedDataInput i) throws IOException {
		super(i);
	}
}
