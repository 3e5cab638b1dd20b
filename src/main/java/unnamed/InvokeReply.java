/*
 * Reads a function call's status, then its result value only when that status is 0.
 */
package unnamed;

import java.io.IOException;

public final class InvokeReply extends FieldReader {
	public Item item;
	public int status;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.status = input.readInt();
		this.item = this.status == 0 ? input.readItem() : null;
	}
}
