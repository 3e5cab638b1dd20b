package unnamed;

import java.io.IOException;

/**
 * A command whose body is one string: a JNI class signature (1,7), or the text
 * of a string to create in the debuggee (1,9).
 */
public final class StringCommand extends Command2 {

	private String value;

	public final StringCommand setValue(String value) {
		this.value = value;
		return this;
	}

	public final void writeTo(TaggedDataOutput o) throws IOException {
		o.writeString(value);
	}
}
