/*
 * Ties this session to the main window, which serves as its controller and receives every view the
 * session shows.
 */
package unnamed;

/**
 * The debug session of the main window.
 */
public final class DebugSession extends AbstractDebugSession
{
	private final MainFrame frame;

	public DebugSession(final MainFrame frame)
	{
		this.frame = frame;
	}

	public final DebugSessionController getSelection()
	{
		return frame;
	}

	/**
	 * Returns the debuggee held by the base session.
	 */
	public final Debuggee getTools()
	{
		return getDebuggee();
	}

	public final void setView(final ViewBase view)
	{
		frame.addView(view);
	}
}
