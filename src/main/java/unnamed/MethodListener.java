package unnamed;

import java.util.EventListener;

/**
 * Listens for methods entered (8) and finished (9).
 */
public interface MethodListener extends EventListener
{
	/**
	 * Entry and exit have separate callbacks, so implementors provide both.
	 */
	void onMethodEntry(MethodEntryEvent event);

	void onMethodExit(MethodExitEvent event);
}
