package unnamed;

import java.io.IOException;

/**
 * Reads one int from the tagged input and keeps it in value.
 */
public final class IntReply2 extends FieldReader {
	public int value;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.value = input.readInt();
	}
}
