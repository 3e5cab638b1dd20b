package unnamed;

import java.util.EventListener;

/**
 * Listens for threads that reach breakpoints.
 */
public interface ValueListener extends EventListener
{
	void onValue(BreakpointHitEvent event);
}
