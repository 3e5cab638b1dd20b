package unnamed;

import java.io.IOException;

/**
 * The data of a field access (23): the location, the field's declaring type,
 * the object (0 if the field is static) and the field.
 */
public class FieldAccessEventData extends LocationEventData {
	public int fieldTypeTag;
	public long fieldTypeId;
	public int objectTag;
	public long objectId;
	public long fieldId;

	public FieldAccessEventData(TaggedDataInput i) throws IOException {
		super(i);
		this.fieldTypeTag = i.readByte();
		this.fieldTypeId = i.readClassId();
		this.objectTag = i.readByte();
		this.objectId = i.readObjectId();
		this.fieldId = i.readFieldId();
	}
}
