/*
 * Command payload that writes a frame id, a slot index and a tagged value, in that order, after
 * the base command fields.
 */
package unnamed;

import java.io.IOException;

public final class SetValueCommand extends BaseCommand {
  
  private int frameId;
  private int slot;
  private Item value;
  
  public final void writeTo(TaggedDataOutput out) throws IOException {
    super.writeTo(out);
    
    out.writeInt(frameId);
    out.writeInt(slot);
    out.writeTaggedValue(value);
  }

}
