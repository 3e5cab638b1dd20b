/*
 * Command payload that writes the base fields, then a field id in object-id form, then a tagged
 * item value.
 */
package unnamed;

import java.io.IOException;

public final class ReferenceCommand extends BaseCommand {

	private long	fieldId;
	private Item value;

	public final ReferenceCommand setFieldId(long fieldId) {
		this.fieldId = fieldId;
		return this;
	}

	public final ReferenceCommand setValue(Item value) {
		this.value = value;
		return this;
	}

	public final void writeTo(TaggedDataOutput s) throws IOException {
		super.writeTo(s);
		s.writeObjectId(fieldId);
		s.writeItem(value);
	}

}
