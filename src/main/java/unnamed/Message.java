package unnamed;

import java.io.IOException;

/**
 * A command on an event request (command set 15): its body begins with the
 * word id of the request.
 */
public class Message extends Command2 {

	private long requestId;

	public final Message setRequestId(long requestId) {
		this.requestId = requestId;
		return this;
	}

	public void writeTo(TaggedDataOutput out) throws IOException {
		out.writeId(requestId);
	}
}
