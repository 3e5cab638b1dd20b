/*
 * Command payload holding a frame id, written as one int after the base command fields.
 */
package unnamed;

import java.io.IOException;

public final class GetThisCommand extends BaseCommand {
  
  private int frameId;
  
  public final GetThisCommand setFrameId(int frameId) {
    this.frameId = frameId;
    return this;
  }
  
  public final void writeTo(TaggedDataOutput out) throws IOException {
    super.writeTo(out);
    
    out.writeInt(frameId);
  }

}
