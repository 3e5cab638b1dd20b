package unnamed;

import java.io.IOException;

/**
 * The data of a field modification (24): that of a field access, and the new value.
 */
public final class FieldChangeEventData extends FieldAccessEventData {
	public Item newValue;

	public FieldChangeEventData(TaggedDataInput i) throws IOException {
		super(i);
		this.newValue = i.readItem();
	}
}
