package unnamed;

import java.util.EventListener;

/**
 * Listens for exceptions thrown (10) and caught (11).
 */
public interface ExceptionEventListener extends EventListener
{
	/**
	 * Throws and catches each have their own callback, so a listener never has to test the event
	 * kind.
	 */
	void onThrow(ThrowEvent event);

	void onCatch(CatchEvent event);
}
