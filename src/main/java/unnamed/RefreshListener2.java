/*
 * Event listener with a single no-argument onRefresh callback.
 */
package unnamed;

import java.util.EventListener;

public interface RefreshListener2 extends EventListener {
	void onRefresh();
}
