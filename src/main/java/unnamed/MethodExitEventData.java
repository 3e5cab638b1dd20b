package unnamed;

import java.io.IOException;

/**
 * The data of a method exit (9): frame 0's location, whether an exception
 * popped the frame, and if not, the return value.
 */
public final class MethodExitEventData extends LocationEventData {
	public boolean poppedByException;
	public Item returnValue;

	public MethodExitEventData(TaggedDataInput i) throws IOException {
		super(i);
		this.poppedByException = i.readBoolean();
		this.returnValue = !this.poppedByException ? i.readItem() : null;
	}
}
