package unnamed;

import java.util.EventListener;

/**
 * Listens for the monitor events (18 to 21).
 */
public interface SessionListener extends EventListener
{
	void onLoad(ContendedEnterEvent event);

	void onSave(NodeSource event);

	void onClose(Drawable event);

	void onError(Positionable2 event);
}
