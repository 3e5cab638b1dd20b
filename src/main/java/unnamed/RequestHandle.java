/*
 * Pending request for a DeferredAction. start registers this handle on the execution control and
 * creates a request for the owner's thread; on failure the registration is undone. A matching
 * event cancels the request, takes the resume lock and posts a FinishRunnable holding that lock to
 * the Swing thread. The methods are synchronized so cancel and onEvent do not interleave.
 */
package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.MirrorException;

import javax.swing.SwingUtilities;

public final class RequestHandle implements RequestCallback {
	public DebuggeeRequest request;
	public final DeferredAction owner;

	public RequestHandle(DeferredAction owner) {
		this.owner = owner;
	}

	/**
	 * A DebuggeeDiedException is ignored here and leaves request non-null.
	 */
	public final synchronized void cancel() {
		if (this.request != null) {
			try {
				this.owner.getProcess().getExecutionControl().removeListener(this);
				this.request.cancel();
				this.request = null;
			} catch (DebuggeeDiedException e) {
			}
		}

	}

	public final synchronized void start() {
		assert this.request == null;

		this.owner.getProcess().getExecutionControl().addListener(this);

		try {
			this.request = this.owner.getProcess().getDebugger().createArguments(this.owner.thread);
			this.request.start();
		} catch (MirrorException e) {
			this.owner.getProcess().getExecutionControl().removeListener(this);
		}

	}

	public final synchronized void onEvent(StepEvent event) {
		// After cancel has cleared request, any later events are ignored.
		if (this.request == null) {
			return;
		} else {
			if (event.matches(this.request)) {
				this.cancel();
				RequestLock lock;
				(lock = this.owner.getThreadState().getResumeLock()).acquire();
				SwingUtilities.invokeLater(new FinishRunnable(this, lock));
			}

		}
	}
}
