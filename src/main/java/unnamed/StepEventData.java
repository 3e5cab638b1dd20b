package unnamed;

import java.io.IOException;

/**
 * The data of a step (7).
 */
public final class StepEventData extends LocationEventData {

	public StepEventData(TaggedDataInput i) throws IOException {
		super(i);
	}
}
