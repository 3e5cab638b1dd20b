package unnamed;

import java.util.EventListener;

/**
 * Listens for exceptions thrown (10) and caught (11).
 */
public interface ModelListener extends EventListener
{
	void onModelChange(ThrowEvent event);

	void onTreeEvent(CatchEvent event);
}
