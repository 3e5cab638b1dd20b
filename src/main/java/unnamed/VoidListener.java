/*
 * Listener for a notification that carries no data.
 */
package unnamed;

import java.util.EventListener;

public interface VoidListener extends EventListener {
	public abstract void onEvent();
}
