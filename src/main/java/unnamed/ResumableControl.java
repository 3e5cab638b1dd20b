package unnamed;

import java.util.ConcurrentModificationException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A ResumableControl is the common super class of controls that track
 * a resume state and a number of resume locks.
 */
public abstract class ResumableControl implements ExecutionControl {
	
	/**
	 * Holders keep the tag across a suspended period. setState(RUNNING) clears suspended and then
	 * drops the reference.
	 */
	public static class SuspendTag {
		//========
		// fields
		//========
		/**
		 * This variable is switched to false when the state changes to running.
		 */
		public boolean suspended = true;
	}
	//========
	// fields
	//========
	private CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
	/**
	 * The context.
	 */
	public Debuggee context;
	/**
	 * The event suspend policy.
	 */
	private ResumeState state;
	/**
	 * The number of active suspend locks.
	 */
	private int lockCount;
	/**
	 * true if listeners are being notified.
	 * This flag is only for error detection.
	 */
	private boolean notifying = false;
	public SuspendTag suspendTag;
	
	/**
	 * Construcs a <code>ResumableControl</code> with a given
	 * {@link Debuggee} and a given event suspend policy.
	 * 
	 * @param context a Debuggee
	 * @param eventSuspendPolicy the ResumeState
	 */
	public ResumableControl(Debuggee context, ResumeState eventSuspendPolicy) {
		// RESUMABLE is never stored. getResumeState derives it from NOT_RESUMABLE when no locks
		// are held.
		assert context != null && eventSuspendPolicy != null;
		assert !eventSuspendPolicy.equals(ResumeState.RESUMABLE);
		this.context = context;
		this.state = eventSuspendPolicy;
		// setState(RUNNING) asserts that a tag exists, so RUNNING must follow NOT_RESUMABLE.
		if (eventSuspendPolicy.equals(ResumeState.NOT_RESUMABLE)) {
			this.suspendTag = new SuspendTag();
		}
	}
	
	public final Debuggee getDebuggee() {
		return this.context.getDebuggee();
	}
	
	//===========
	// accessors
	//===========
	/**
	 * Returns a resume lock instance, that can be used to disable
	 * controlled thread resuming.
	 * 
	 * @return the ResumeLock
	 */
	public final ResumeLock getResumeLock() {
		// Each call makes a new lock with its own count. Releasing more than it acquired fails,
		// even if other locks hold the control.
		return new ResumeLock() {
			//========
			// fields
			//========
			private ResumableControl owner;
			private int count;
			
			/**
			 * Constructs a {@link ResumeLock} instance.
			 */
			{
				assert ResumableControl.this != null;
				this.owner = ResumableControl.this;
			}
			
			@Override
			public final Debuggee getDebuggee() {
				return this.owner.getDebuggee();
			}
			
			private void adjustLockCount(int delta) {
				assert delta != 0;
				// Synchronizes on the owner, the monitor of its synchronized methods, so per-lock
				// and total counts move together.
				synchronized (this.owner) {
					// Checked before any change, so a rejected release leaves both counts
					// untouched.
					if (delta < 0 && this.count + delta < 0) {
						throw new IllegalStateException("lock not acquired");
					}
					this.count += delta;
					this.owner.adjustLockCount(delta);
				}
			}
			
			@Override
			public final void acquire() {
				adjustLockCount(+1);
			}
			
			@Override
			public final void release() {
				adjustLockCount(-1);
			}

			@Override
			public final String toString() {
				return "ResumeLock (" + this.count + ")";
			}
		};
	}
	
	private synchronized void adjustLockCount(int delta) {
		assert delta != 0;
		assert this.lockCount + delta >= 0;
		int oldCount = this.lockCount;
		this.lockCount += delta;
		// Notifies only on 0→1 and 1→0, where the derived state flips. Counts 0→1→2→1→0 notify
		// twice.
		if (this.state.equals(ResumeState.NOT_RESUMABLE) && (oldCount == 0 || this.lockCount == 0)) {
			notifyListeners();
		}
	}
	
	public final synchronized ResumeState getResumeState() {
		if (this.state.equals(ResumeState.NOT_RESUMABLE)) {
			if (this.lockCount > 0) {
				return ResumeState.NOT_RESUMABLE;
			} else {
				return ResumeState.RESUMABLE;
			}
		} else {
			return this.state;
		}
	}
	
	/**
	 * Returns true if the state is {@code not resumable}.
	 * 
	 * @return true if the state is {@code not resumable}
	 */
	public final boolean isNotResumable() {
		return getResumeState().equals(ResumeState.NOT_RESUMABLE);
	}

	/**
	 * Returns true if the thread state is {@code not alive}.
	 * 
	 * @return true if the thread state is {@code not alive}
	 */
	public final boolean isNotAlive() {
		return getResumeState().equals(ResumeState.NOT_ALIVE);
	}
	
	/**
	 * Returns true if the state is {@code not resumable} or
	 * {@code resumable}.
	 * 
	 * @return true if the state is {@code not resumable} or {@code resumable}
	 */
	public final boolean isResumable() {
		return getResumeState().isResumable();
	}
	
	/**
	 * Returns true if the debuggee is alive, that means, if
	 * the state is {@code not resumable}, {@code resumable}, or
	 * {@code running}.
	 * 
	 * @return true if the debuggee is alive
	 */
	public final boolean isAlive() {
		return !isNotAlive();
	}
	
	/**
	 * Sets the event suspend policy.
	 * 
	 * @param state the new event suspend policy
	 */
	public final synchronized void setState(ResumeState state) {
		assert state != null && !state.equals(ResumeState.RESUMABLE);
		// Re-setting the current policy is a no-op and notifies nobody.
		if (!state.equals(this.state)) {
			switch (state) {
			case RUNNING:
				assert this.suspendTag != null: "there must be a valid suspend tag";
				// The old tag is flipped before it is dropped, so its holders see the change.
				this.suspendTag.suspended = false;
				this.suspendTag = null;
				break;
			case NOT_RESUMABLE:
				this.suspendTag = new SuspendTag();
				break;
			default:
				break;
			}
			this.state = state;
			notifyListeners();
		}
	}
	
	/**
	 * Adds a listener with to this ResumableControl.
	 * 
	 * @param ls an ExecutionListener
	 */
	public final void addListener(ExecutionListener ls) {
		if (ls == null) {
			throw new NullPointerException("listener may not be null");
		}
		// Index 0 means the newest listener is notified first. Duplicates are allowed.
		this.listeners.add(0, ls);
	}
	
	/**
	 * Removes a listener from this ResumableControl.
	 * 
	 * @param ls an ExecutionListener
	 */
	public final void removeListener(ExecutionListener ls) {
		// An unregistered listener throws rather than being ignored.
		if (!this.listeners.remove(ls)) {
			throw new IllegalArgumentException("listener not registered");
		}
	}
	
	private void notifyListeners() {
		// A listener whose changed() triggers another notification gets this exception.
		if (this.notifying) {
			throw new ConcurrentModificationException("the state can not be changed in notify operation");
		}
		this.notifying = true;
		try {
			for (Object ls : this.listeners) {
				((ExecutionListener) ls).changed(this);
			}
		} finally {
			// Reset in finally so a throwing listener does not block later notifications.
			this.notifying = false;
		}
	}
	
	//==========
	// instance
	//==========
	@Override
	public String toString() {
		return "Control: " + this.context + " (" + getResumeState() + ')';
	}
}
