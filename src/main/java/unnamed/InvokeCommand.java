package unnamed;

import java.io.IOException;

/**
 * Calls a function of a bound filter library (14,5): the binding id, the
 * function id, then the arguments as tagged values.
 */
public final class InvokeCommand extends BaseCommand {

	private long functionId;
	private Item[] items;

	public final InvokeCommand setFunctionId(long functionId) {
		this.functionId = functionId;
		return this;
	}

	public final InvokeCommand setItems(Item[] items) {
		this.items = items;
		return this;
	}

	public final void writeTo(TaggedDataOutput s) throws IOException {
		super.writeTo(s);
		s.writeId(functionId);
		s.writeInt(items.length);
		for (int i = 0; i < items.length; i++) {
			s.writeTaggedValue(items[i]);
		}
	}
}
