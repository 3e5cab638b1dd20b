package unnamed;

import java.io.IOException;

/**
 * Binds a filter library (14,3): the library id, then the bind arguments as
 * tagged values.
 */
public final class BindCommand extends BaseCommand {

	private Item[] items;

	public final BindCommand setItems(Item[] items) {
		this.items = items;
		return this;
	}

	public final void writeTo(TaggedDataOutput s) throws IOException {
		super.writeTo(s);
		s.writeInt(items.length);
		for (int i = 0; i < items.length; i++) {
			s.writeTaggedValue(items[i]);
		}
	}
}
