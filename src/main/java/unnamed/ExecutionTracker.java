package unnamed;

/**
 * Follows the run state of a debuggee and tells, on the event dispatch thread,
 * when it has stopped and when it runs again.
 */
public abstract class ExecutionTracker
{
	public final EventRequest control;
	private final ExecutionTracker$Listener listener = new ExecutionTracker$Listener(this, null);

	/**
	 * @param control the run state of the debuggee
	 */
	public ExecutionTracker(final EventRequest control)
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
}
