package unnamed;

import java.io.IOException;

public final class DSClosure7 extends FieldReader {
	public Item item;
	public int priority;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.priority = input.readInt();
		this.item = this.priority == 0 ? input.readItem() : null;
	}
}
