package unnamed;

import java.io.IOException;

/**
 * Adds a source-name pattern to an event request (15,5).
 */
public final class PatternMessage extends Message {

	private String pattern;

	public final PatternMessage setPattern(String pattern) {
		this.pattern = pattern;
		return this;
	}

	public final void writeTo(TaggedDataOutput out) throws IOException {
		super.writeTo(out);
		out.writeString(pattern);
	}
}
