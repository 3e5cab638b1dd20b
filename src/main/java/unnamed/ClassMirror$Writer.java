package unnamed;

import java.io.IOException;

public final class ClassMirror$Writer extends Location$Writer {

  private long flags;
  private Item item;

	public final void write(final TaggedDataOutput tdo) throws IOException {
    super.write(tdo);
    tdo.writeFlags(flags);
    tdo.writeTaggedValue(item);
	}
  
}
