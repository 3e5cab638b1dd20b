/*
 * Sends commands of set 9 about one thread group and decodes the replies. getName uses command 1
 * and getChildren uses command 3. A reply with a nonzero error code goes to report instead of
 * being decoded.
 */
package unnamed;

import com.beltavan.mirror.ObjectCollectedException;

import java.util.ArrayList;
import java.util.List;

/**
 * Mirror of a thread group of the debuggee (set 9).
 */
public class ThreadGroupRef extends ObjectReference2 {

	public ThreadGroupRef(Debuggee debuggee, long groupId) {
		super(debuggee, groupId);
	}

	public final String getName() throws ObjectCollectedException {
		ErrorReply reply;
		// Only error code 0 means the payload holds the name.
		if ((reply = sendCommand(buildCommand(1))).getErrorCode() == 0) {
			StringReader2 response = (StringReader2) reply.getPayload();
			return response.value;
		}
		this.report(reply);
		return null;
	}

	/**
	 * Returns the threads of this group, then its groups (9,3).
	 */
	public final List getChildren() throws ObjectCollectedException {
		ErrorReply reply;
		List children = new ArrayList();
		// If the reply has an error, nothing is added to the list.
		if ((reply = sendCommand(buildCommand(3))).getErrorCode() == 0) {
			ArrayFields response = (ArrayFields) reply.getPayload();
			for (int i = 0; i < response.threads.length; i++) {
				children.add(model.getThread(response.threads[i]));
			}
			for (int i = 0; i < response.groups.length; i++) {
				// Each group id is resolved as an object with tag 'g', which TaggedDataInput reads
				// as a word.
				children.add(model.getObject(response.groups[i], 'g'));
			}
		} else {
			this.report(reply);
		}
		return children;
	}

	/**
	 * Builds a packet of command set 9 for this object, using the given command number.
	 */
	private CommandPacket buildCommand(int command) {
		return createPacket(9, command);
	}
}
