package unnamed;

import javax.swing.SwingUtilities;

/**
 * Follows the run state of a debuggee and tells, on the event dispatch thread,
 * when it has stopped and when it runs again.
 */
public abstract class ExecutionTracker
{
	public final ExecutionControl control;
	private final Listener listener = new Listener(this, null);

	/**
	 * @param control the run state of the debuggee
	 */
	public ExecutionTracker(final ExecutionControl control)
	{
		this.control = control;
		control.addListener(listener);
	}

	/**
	 * Stops following the run state.
	 */
	public void dispose()
	{
		control.removeListener(listener);
	}

	/**
	 * Called once each time the debuggee has stopped.
	 */
	public abstract void onResumable();

	/**
	 * Called when the debuggee runs again.
	 */
	public abstract void onRunning();

	private static final class Listener implements ExecutionListener {

		private Listener(final ExecutionTracker owner) {
			super();
			this.owner = owner;
		}

		public final void changed(final ExecutionControl request) {
			// The state is read on the calling thread before the hop to the event dispatch thread,
			// so the runnable sees the state as it was at the change.
			final ResumeState state = request.getResumeState();
			SwingUtilities.invokeLater(new Runnable() {
				public final void run() {
					if (state.isResumable()) {
						// notified is touched only on the event dispatch thread. It makes repeated
						// stopped states call onResumable once, until the debuggee runs again.
						if (!notified) {
							notified = true;
							owner.onResumable();
						}
					} else if (state.equals(ResumeState.RUNNING)) {
						notified = false;
						owner.onRunning();
					}
				}
			});
		}

		public Listener(final ExecutionTracker owner, final Marker marker) {
			this(owner);
		}

		public boolean notified;
		public final ExecutionTracker owner;
	}

	private static final class Marker {
	}
}
