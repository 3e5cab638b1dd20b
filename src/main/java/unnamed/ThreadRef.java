/*
 * Mirrors one debuggee thread. Each query builds a thread command, sends it and reads the payload
 * of the reply, turning error codes into exceptions or a report. Replies pass through layered
 * checks: receiveReply reports code 14; receiveChecked turns collection and code 23 into
 * IncompatibleThreadStateException; receive adds code 24 as not suspended. Reading frames requires
 * the execution control to hold a suspend tag, which every frame built keeps. The constructor
 * subscribes the thread to the debuggee's thread, method and exception events, and each handler
 * forwards only the events for this thread.
 */
package unnamed;

import com.beltavan.mirror.IncompatibleThreadStateException;
import com.beltavan.mirror.ObjectCollectedException;

import java.util.ArrayList;
import java.util.List;

public class ThreadRef extends ObjectReference2 implements ThreadReference, ThreadEventListener, MethodListener, ExceptionEventListener, Describable {

	/**
	 * Registers the event manager as the supplier for all three listener kinds so the on* handlers
	 * below receive events.
	 */
	public ThreadRef(Debuggee debuggee, long threadId) {
		super(debuggee, threadId);
		EventManager dispatcher = debuggee.getEvents();
		this.addSupplier(ThreadEventListener.class, dispatcher);
		this.addSupplier(MethodListener.class, dispatcher);
		this.addSupplier(ExceptionEventListener.class, dispatcher);
	}

	/**
	 * Falls back to the inherited form when the thread object was collected, so printing does not
	 * fail for that reason.
	 */
	public String toString() {
		try {
			return getName();
		} catch (ObjectCollectedException e) {
			return super.toString();
		}
	}

	/**
	 * Describes the thread by its name (e.g. as the thread that accesses a field).
	 */
	public final String describe() {
		return toString();
	}

	/**
	 * Command 1; on a nonzero error code the reply goes to report and null is returned afterwards.
	 */
	public final String getName() throws ObjectCollectedException {
		ErrorReply reply;
		if ((reply = receiveReply(buildCommand(1))).getErrorCode() == 0) {
			StringReader2 response = (StringReader2) reply.getPayload();
			return response.value;
		}
		this.report(reply);
		return null;
	}

	public final Thread.State getState() throws ObjectCollectedException {
		ErrorReply reply = receiveReply(buildCommand(2));
		Thread.State state = null;
		if (reply.getErrorCode() == 0) {
			IntReader response = (IntReader)reply.getPayload();
			// only the state bits of the status are evaluated
			switch(response.value & 1207) {
			// The masked value selects the state: a status of 13 masks to 5 and gives RUNNABLE; a
			// masked value matching no case leaves the state null when assertions are off.
			case 0:
				state = Thread.State.NEW;
    			break;
			case 2:
				state = Thread.State.TERMINATED;
    			break;
			case 5:
				state = Thread.State.RUNNABLE;
				break;
			case 145:
				state = Thread.State.WAITING;
				break;
			case 161:
				state = Thread.State.TIMED_WAITING;
				break;
			case 1025:
				state = Thread.State.BLOCKED;
    			break;
			default:
                assert false;
                break;
			}
		} else {
			this.report(reply);
		}
		return state;
	}

	/**
	 * Command 4; a failed reply is reported and 0 is returned.
	 */
	public final int getId() throws ObjectCollectedException {
		ErrorReply reply;
		if ((reply =this.receiveReply(this.buildCommand(4))).getErrorCode() == 0) {
			IntReader response = (IntReader) reply.getPayload();
			return response.value;
		}
		this.report(reply);
		return 0;
	}

	/**
	 * Command 5; a failed reply is reported and false is returned.
	 */
	public final boolean isSuspended() throws ObjectCollectedException {
		ErrorReply reply;
		if ((reply = this.receiveReply(this.buildCommand(5))).getErrorCode() == 0) {
			BooleanReader response = (BooleanReader) reply.getPayload();
			return response.value;
		}
		this.report(reply);
		return false;
	}

	/**
	 * Goes through receive, so not-live and not-suspended replies throw; any other error is
	 * reported and -1 is returned.
	 */
	public final int getFrameCount() throws IncompatibleThreadStateException {
		ErrorReply reply;
		switch ((reply = this.receive(this.buildCommand(7))).getErrorCode()) {
		case 0: {
			IntReader response = (IntReader) reply.getPayload();
			return response.value;
		}
		default:
			this.report(reply);
			return -1;
		}
	}

	/**
	 * Requests a one-frame range; an index past the end of the stack throws
	 * IndexOutOfBoundsException from getFrames.
	 */
	public final Frame2 getFrame(int index) throws IncompatibleThreadStateException {
		return (Frame2)this.getFrames(index, 1).get(0);
	}

	public final List getFrames() throws IncompatibleThreadStateException {
		int count;
		List frames;
		// An empty stack skips the range request, which would otherwise need a suspend tag.
		if ((count = this.getFrameCount()) == 0) {
			frames = new ArrayList();
		} else {
			try {
				// If the stack no longer holds count frames when the range is fetched, the bounds
				// error is turned into a not-suspended exception.
				frames = this.getFrames(0, count);
			} catch (IndexOutOfBoundsException e) {
				throw this.notSuspendedException();
			}
		}

		return frames;
	}

	public final List getFrames(int start, int length) throws IncompatibleThreadStateException {
		// Bounds are checked locally before any command is sent; the upper bound is only known
		// from the reply.
		if (start < 0) {
			throw new IndexOutOfBoundsException("start must not be negative: " + start);
		}
		if (length < 0) {
			throw new IndexOutOfBoundsException("length must not be negative: " + length);
		}
		// The payload of thread command 6 is a FrameRangeCommand, and start and length are filled
		// in before sending.
		CommandPacket command = buildCommand(6);
		FrameRangeCommand range = (FrameRangeCommand)command.getPayload();
		range.setStart(start);
		range.setLength(length);
		ResumableControl.SuspendTag tag;
		// The suspend tag is checked before sending; without one no command goes out, and each
		// Frame2 built below keeps this tag.
		if ((tag = ((ResumableControl) model.getExecutionControl()).suspendTag) == null) {
			throw this.notSuspendedException();
		}
		ErrorReply reply = this.receive(command);
		List list = new ArrayList();
		switch (reply.getErrorCode()) {
		case 0: {
			FramesReply response = (FramesReply) reply.getPayload();
			int frameIds[] = response.frameIds;
			long codeIndices[] = response.codeIndexes;
			int typeTags[] = response.typeTags;
			long typeIds[] = response.classIds;
			long methodIds[] = response.methodIds;
			// A reply holding a different number of frames than requested is treated as exceeding
			// the upper bound.
			if (frameIds.length != length) {
				throw new IndexOutOfBoundsException("upper bounds exceeded");
			}
			for (int i = 0; i < frameIds.length; i = i + 1) {
				int frameId = frameIds[i];
				int typeTag = typeTags[i];
				long codeIndex = codeIndices[i];
				long methodId = methodIds[i];
				// The five reply arrays run in parallel: index i of each describes frame i, whose
				// location is resolved through the model.
				list.add(new Frame2(this, model.getLocation(typeIds[i], typeTag, methodId, codeIndex), frameId, tag));
			}
			break;
		}
		// Error 25 from the agent also means the range ran past the end of the stack.
		case 25:
			throw new IndexOutOfBoundsException("upper bounds exceeded");
		default:
			// Other errors are reported, and the list stays empty.
			this.report(reply);
		}
		return list;
	}

	public final IncompatibleThreadStateException notLiveException() {
		return new IncompatibleThreadStateException("" + this + " is not live");
	}

	public final IncompatibleThreadStateException notSuspendedException() {
		return new IncompatibleThreadStateException("" + this + " is not " + "suspended");
	}

	private CommandPacket buildCommand(int command) {
		return createPacket(8, command);
	}

	/**
	 * Outermost check: adds error 24 as not suspended on top of receiveChecked.
	 */
	public final ErrorReply receive(CommandPacket request) throws IncompatibleThreadStateException {
		ErrorReply response;
		if ((response = this.receiveChecked(request)).getErrorCode() == 24) {
			throw this.notSuspendedException();
		}
		return response;
	}

	/**
	 * A collected thread and error 23 both become IncompatibleThreadStateException, so frame
	 * callers deal with a single exception type.
	 */
	public final ErrorReply receiveChecked(CommandPacket request) throws IncompatibleThreadStateException {
		ErrorReply response;
		try {
			response = this.receiveReply(request);
		} catch (ObjectCollectedException e) {
			throw new IncompatibleThreadStateException(e);
		}
		if (response.getErrorCode() == 23) {
			throw this.notLiveException();
		}
		return response;
	}

	/**
	 * Innermost step: error 14 is passed to report right away, and all other codes are left to the
	 * caller.
	 */
	public final ErrorReply receiveReply(CommandPacket request) throws ObjectCollectedException {
		ErrorReply reply;
		if ((reply = this.sendCommand(request)).getErrorCode() == 14) {
			this.report(reply);
		}
		return reply;
	}

	/**
	 * The event manager delivers events for every thread; only those whose thread equals this one
	 * are fired again to this object's listeners, and the same filter applies in each handler
	 * below.
	 */
	public final void onThreadStart(ThreadStartEvent event) {
		if (this.equals(event.getThread())) {
			this.fire(event);
		}
	}

	public final void onThreadDeath(ThreadDeathEvent event) {
		if (this.equals(event.getThread())) {
			this.fire(event);
		}
	}

	public final void onThrow(ThrowEvent event) {
		if (this.equals(event.getThread())) {
			this.fire(event);
		}
	}

	public final void onCatch(CatchEvent event) {
		if (this.equals(event.getThread())) {
			this.fire(event);
		}
	}

	public final void onMethodEntry(MethodEntryEvent event) {
		if (this.equals(event.getThread())) {
			this.fire(event);
		}
	}

	public final void onMethodExit(MethodExitEvent event) {
		if (this.equals(event.getThread())) {
			this.fire(event);
		}
	}
	
}
