/*
 * Reads a single boolean from the tagged input into the public value field.
 */
package unnamed;

import java.io.IOException;

public final class BooleanReader extends FieldReader {
	public boolean value;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.value = input.readBoolean();
	}
}
