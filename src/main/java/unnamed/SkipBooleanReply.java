package unnamed;

import java.io.IOException;

/**
 * Reads a boolean of a reply and drops it, keeping the input in step.
 */
public final class SkipBooleanReply extends FieldReader {
	@Override
	public final void read(TaggedDataInput input) throws IOException {
		// the value is read and discarded
		input.readBoolean();
	}
}
