package unnamed;

import java.io.IOException;

public final class ClassMirror$Writer extends Location$Writer {

  private long fieldId;
  private Item item;

  public final ClassMirror$Writer setFieldId(final long fieldId) {
    this.fieldId = fieldId;
    return this;
  }

  public final ClassMirror$Writer setItem(final Item item) {
    this.item = item;
    return this;
  }

	public final void write(final TaggedDataOutput tdo) throws IOException {
    super.write(tdo);
    tdo.writeId(fieldId);
    tdo.writeTaggedValue(item);
	}
  
}
