package unnamed;

import java.io.IOException;

/**
 * Reads a list of tagged values: their count, then the values.
 */
public class ValuesReply extends FieldReader {
	public Item[] values;

	@Override
	public void read(TaggedDataInput input) throws IOException {
		this.values = new Item[input.readInt()];
		for (int i = 0; i < this.values.length; i++) {
			this.values[i] = input.readItem();
		}
	}
}
