package unnamed;

import java.io.IOException;

/**
 * Reads a single word from the tagged input into the public value.
 */
public final class WordReply2 extends FieldReader {
	public long value;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.value = input.readWord();
	}
}
