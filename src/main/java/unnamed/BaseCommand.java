package unnamed;

import java.io.IOException;

/**
 * A command on an object of the debuggee (a thread, an array, a library, ...):
 * its body begins with the word id of that object; subclasses write the rest
 * after calling {@link #writeTo}.
 */
public class BaseCommand extends Command2 {

	private long objectId;

	public final BaseCommand setObjectId(long objectId) {
		this.objectId = objectId;
		return this;
	}

	public void writeTo(TaggedDataOutput s) throws IOException {
		s.writeObjectId(objectId);
	}
}
