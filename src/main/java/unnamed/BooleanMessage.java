/*
 * Message carrying one boolean flag, set through chainable enable and disable calls and written
 * after the base message fields.
 */
package unnamed;

import java.io.IOException;

public final class BooleanMessage extends Message {
  
  private boolean flag;
  
  public final BooleanMessage enable() {
    flag = true;
    return this;
  }
  
  public final BooleanMessage disable() {
    flag = false;
    return this;
  }
  
  public final void writeTo(TaggedDataOutput out) throws IOException {
    super.writeTo(out);
    out.writeBoolean(flag);
  }



}
