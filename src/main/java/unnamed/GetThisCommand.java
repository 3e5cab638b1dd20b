package unnamed;

import java.io.IOException;

public final class GetThisCommand extends BaseCommand {
  
  private int threadId;
  
  public final GetThisCommand setThreadId(int threadId) {
    this.threadId = threadId;
    return this;
  }
  
  public final void writeTo(TaggedDataOutput out) throws IOException {
    super.writeTo(out);
    
    out.writeInt(threadId);
  }

}
