/*
 * Message carrying one long value, written through writeId after the base message fields.
 */
package unnamed;

import java.io.IOException;

public final class LongMessage extends Message {
  
  private long value;

  public final LongMessage setValue(long value) {
    this.value = value;
    return this;
  }
  
  public final void writeTo(TaggedDataOutput out) throws IOException {
    super.writeTo(out);
    out.writeId(value);
  }
}
