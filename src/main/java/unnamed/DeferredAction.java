/*
 * Runs an action on a thread once it can. While holding the resume lock, it runs the action
 * immediately if execution is resumable and the thread has at least one frame. Otherwise,
 * including when an IncompatibleThreadStateException occurs, it starts a RequestHandle, which
 * cancel can stop.
 */
package unnamed;

import com.beltavan.mirror.IncompatibleThreadStateException;

public final class DeferredAction {
	public final ThreadReference thread;
	public final Runnable action;
	public RequestHandle request;

	public DeferredAction(ThreadReference thread, Runnable action) {
		this.thread = thread;
		this.action = action;
	}

	public final void cancel() {
		if (this.request != null) {
			this.request.cancel();
		}

	}

	public final void execute() {
		// The lock is released in finally on both the immediate path and the request path.
		RequestLock lock = this.getThreadState().getResumeLock();
		lock.acquire();
		boolean done = false;

		try {
			if (this.getThreadState().isResumable()) {
				try {
					if (this.thread.getFrameCount() > 0) {
						this.action.run();
						done = true;
					}
				} catch (IncompatibleThreadStateException e) {
				}
			}

			if (done) {
				return;
			}

			this.request = new RequestHandle(this);
			this.request.start();
		} finally {
			lock.release();
		}

	}

	public final ExecutionControl getThreadState() {
		return this.getProcess().getRequests();
	}

	public final Debuggee getProcess() {
		return this.thread.getSession();
	}
}
