/*
 * Declares four callbacks, one per monitor event kind, each taking its own event interface.
 */
package unnamed;

import java.util.EventListener;

/**
 * Listens for the monitor events (18 to 21).
 */
public interface MonitorListener extends EventListener
{
	void onContendedEnter(ContendedEnterEvent event);

	void onContendedEntered(MonitorContendedEnteredEvent event);

	void onWait(MonitorWaitEvent event);

	void onWaited(MonitorWaitEndEvent event);
}
