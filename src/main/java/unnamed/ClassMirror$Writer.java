package unnamed;

import java.io.IOException;

public final class ClassMirror$Writer extends Location$Writer {

  private long flags;
  private Item item;

  public final ClassMirror$Writer setFlags(final long flags) {
    this.flags = flags;
    return this;
  }

  public final ClassMirror$Writer setItem(final Item item) {
    this.item = item;
    return this;
  }

	public final void write(final TaggedDataOutput tdo) throws IOException {
    super.write(tdo);
    tdo.writeFlags(flags);
    tdo.writeTaggedValue(item);
	}
  
}
