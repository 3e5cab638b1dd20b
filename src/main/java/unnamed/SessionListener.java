package unnamed;

import java.util.EventListener;

/**
 * Listens for the monitor events (18 to 21).
 */
public interface SessionListener extends EventListener
{
	void onLoad(ContendedEnterEvent event);

	void onSave(MonitorContendedEnteredEvent event);

	void onClose(MonitorWaitEvent event);

	void onError(MonitorWaitEndEvent event);
}
