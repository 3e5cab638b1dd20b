package unnamed;

import java.util.EventListener;

/**
 * Listens for the steps of threads (7).
 */
public interface StepListener extends EventListener
{
	/**
	 * Called once per step event; ThreadDriver checks the event against its own step request.
	 */
	void onStep(StepEvent event);
}
