/*
 * Base for debugger events whose thread, suspend scope and request ids are filled in once by
 * setData after construction. getDebuggee answers through the owning EventManager's model, matches
 * looks up a request's id by binary search, and subclasses supply dispatch.
 */
package unnamed;

import java.util.Arrays;

public abstract class AbstractEvent implements DebugEvent {
	
	private SuspendScope suspendPolicy;
	public ThreadReference thread;
	private long[] requestIds;
	public final EventManager manager;

	public AbstractEvent(final EventManager manager)
	{
		super();
        this.manager = manager;
	}
	
	public final void setData(final ThreadReference thread, final SuspendScope policy, final long[] requestIds) {
		assert thread != null;
		assert policy != null;
		assert requestIds != null;
		
		this.thread = thread;
		
		this.suspendPolicy = policy;
		// Sorts the caller's array in place, which the binary search in matches relies on: {7,3,5}
		// becomes {3,5,7}, so id 5 matches and id 4 does not.
		Arrays.sort(requestIds);
		this.requestIds = requestIds;
	}
	
	@Override
	public final Debuggee getDebuggee() {
		return manager.model;
	}	

	@Override
	public final SuspendScope getSuspendPolicy() {
		return suspendPolicy;
	}
	
	@Override
	public final ThreadReference getThread(){
		return thread;
	}

	@Override
	public final boolean matches(final DebuggeeRequest request){
		// requestIds was sorted in setData
		final long id = request.id;
		
		if (Arrays.binarySearch(requestIds, id)>=0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Distribute the event to all listeners.
	 */
	public abstract void dispatch();

}
