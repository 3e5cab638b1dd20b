package unnamed;

/**
 * The window that controls a debug session and reports to the user.
 */
public interface DebugSessionController
{
	/**
	 * Shows an error message to the user.
	 * @param message the message
	 */
	void showError(String message);
}
