package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.MirrorException;

import javax.swing.SwingUtilities;

public final class RequestHandle implements RequestCallback {
	public DebuggeeRequest arguments;
	public final DeferredAction owner;

	public RequestHandle(DeferredAction owner) {
		this.owner = owner;
	}

	public final synchronized void cancel() {
		if (this.arguments != null) {
			try {
				this.owner.getProcess().getExecutionControl().removeListener(this);
				this.arguments.cancel();
				this.arguments = null;
			} catch (DebuggeeDiedException e) {
			}
		}

	}

	public final synchronized void start() {
		assert this.arguments == null;

		this.owner.getProcess().getExecutionControl().addListener(this);

		try {
			this.arguments = this.owner.getProcess().getDebugger().createArguments(this.owner.thread);
			this.arguments.start();
		} catch (MirrorException e) {
			this.owner.getProcess().getExecutionControl().removeListener(this);
		}

	}

	public final synchronized void onEvent(StepEvent event) {
		if (this.arguments == null) {
			return;
		} else {
			if (event.matches(this.arguments)) {
				this.cancel();
				RequestLock lock;
				(lock = this.owner.getThreadState().getRequest()).acquire();
				SwingUtilities.invokeLater(new FinishRunnable(this, lock));
			}

		}
	}
}
