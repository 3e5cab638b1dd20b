/*
 * Writes a count followed by id and int pairs, taking the number of pairs from values.
 */
package unnamed;

import java.io.IOException;

public final class LongIntArrayCommand extends Command2 {

	private long values[];
	private int counts[];

	public final LongIntArrayCommand setValues(long v[]) {
		values = v;
		return this;
	}

	public final LongIntArrayCommand setCounts(int c[]) {
		counts = c;
		return this;
	}

	public final void writeTo(TaggedDataOutput s) throws IOException {
		// counts must be at least as long as values; its own length is never written, and any
		// extra entries are ignored.
		s.writeInt(values.length);
		for (int i = 0; i < values.length; i++) {
			s.writeId(values[i]);
			s.writeInt(counts[i]);
		}
	}

}
