package unnamed;

import java.io.IOException;

/**
 * Reads a word of a reply and drops it, keeping the input in step.
 */
public final class SkipWordReply extends FieldReader {
	@Override
	public final void read(TaggedDataInput input) throws IOException {
		// the value is read and discarded
		input.readWord();
	}
}
