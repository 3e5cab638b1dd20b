/*
 * Message carrying a long timestamp, written through writeId after the base message fields.
 */
package unnamed;

import java.io.IOException;

public final class TimestampMessage extends Message {
  
  private long timestamp;

  public final TimestampMessage setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    return this;
  }
  
  public final void writeTo(TaggedDataOutput out) throws IOException {
    super.writeTo(out);
    out.writeId(timestamp);
  }


}
