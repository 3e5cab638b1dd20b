package unnamed;

import java.io.IOException;

/**
 * The reply to the version command (1,1): the agent's protocol version and
 * the size of a word (4 or 8 bytes) in the packets that follow.
 */
public final class VersionReply extends FieldReader {
	public int version;
	public int wordSize;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.version = input.readInt();
		this.wordSize = input.readInt();
	}
}
