/*
 * Reads a status int, then a word id only when the status is 0.
 */
package unnamed;

import java.io.IOException;

public final class BindReply extends FieldReader {
	public long bindingId;
	public int status;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.status = input.readInt();
		// With a nonzero status nothing more is read and bindingId stays 0.
		this.bindingId = this.status == 0 ? input.readWord() : 0;
	}
}
