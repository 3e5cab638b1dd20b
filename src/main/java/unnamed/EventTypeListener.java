package unnamed;

import java.util.EventListener;

/**
 * Listens for the steps of threads (7).
 */
public interface EventTypeListener extends EventListener
{
	void onEventType(StepEvent event);
}
