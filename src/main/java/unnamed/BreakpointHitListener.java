package unnamed;

import java.util.EventListener;

/**
 * Listens for threads that reach breakpoints.
 */
public interface BreakpointHitListener extends EventListener
{
	/**
	 * Called for each event fired when a thread reaches a breakpoint.
	 */
	void onBreakpointHit(BreakpointHitEvent event);
}
