/*
 * Command payload that writes the base fields, then the array length as an int, then each value as
 * an object id.
 */
package unnamed;

import java.io.IOException;

public final class LongArrayCommand extends BaseCommand {

	private long values[];

	public final LongArrayCommand setValues(long values[]) {
		this.values = values;
		return this;
	}

	public final void writeTo(TaggedDataOutput s) throws IOException {
		super.writeTo(s);
		// values must be set before this is called; an empty array writes only the count 0.
		s.writeInt(values.length);

		for (int i = 0; i < values.length; i++) {
			s.writeObjectId(values[i]);
		}
	}

}
