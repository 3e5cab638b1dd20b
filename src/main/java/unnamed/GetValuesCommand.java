/*
 * Command payload holding a frame id and local variable slots, written after the base command
 * fields.
 */
package unnamed;

import java.io.IOException;

public final class GetValuesCommand extends BaseCommand {
  
  private int frameId;
  private int[] slots;
  
  public final GetValuesCommand setFrameId(int frameId) {
    this.frameId = frameId;
    return this;
  }
  
  public final GetValuesCommand setSlots(int[] slots) {
    this.slots = slots;
    return this;
  }
  
  public final void writeTo(TaggedDataOutput out) throws IOException {
    super.writeTo(out);
    
    out.writeInt(frameId);
    // The count precedes the slots so a reader knows how many ints follow; slots must be set
    // before writing.
    out.writeInt(slots.length);
    for (int i = 0; i < slots.length; i++) 
      out.writeInt(slots[i]);
  }
  

  
}
