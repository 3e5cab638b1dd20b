/*
 * Listener that receives StepEvent objects through onStepExecuted.
 */
package unnamed;

import java.util.EventListener;

public interface ItemListener extends EventListener {
	public abstract void onStepExecuted(StepEvent event);
	
}
