package unnamed;

import java.util.EventListener;

/**
 * Listens for methods entered (8) and finished (9).
 */
public interface ThreadListener extends EventListener
{
	void onSession(MethodEntryEvent event);

	void onView(MethodExitEvent event);
}
