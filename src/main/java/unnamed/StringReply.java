/*
 * Reads a single string from the tagged input into value.
 */
package unnamed;

import java.io.IOException;

public final class StringReply extends FieldReader {
	public String value;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.value = input.readString();
	}
}
