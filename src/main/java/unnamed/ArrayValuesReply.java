package unnamed;

import java.io.IOException;

public final class ArrayValuesReply extends ValuesReply {
	@Override
	public final void read(TaggedDataInput input) throws IOException {
		// The count comes first, then one tag shared by all items, then the items. A count of 0
		// still reads the tag byte.
		int size = input.readInt();
		this.values = new Item[size];
		// one tag for all items; 'L' selects the plain item reader
		byte tag = input.readByte();
		for (int i = 0; i < size; i++) {
			if (tag == 'L') {
				this.values[i] = input.readItem();
			} else {
				this.values[i] = input.readItemOfTag(tag);
			}
		}
	}
}
