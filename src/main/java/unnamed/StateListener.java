package unnamed;

import java.util.EventListener;

/**
 * The listener is called when the state of some entity changes.
 */
public interface StateListener extends EventListener {
	/**
	 * Invoked when the state of some entity changed.
	 */
	void onStateChanged();
}
