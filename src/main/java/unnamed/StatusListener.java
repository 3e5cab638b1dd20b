/*
 * Callback for status changes, with or without the affected debug target.
 */
package unnamed;

import java.util.EventListener;

public interface StatusListener extends EventListener {

    void statusChanged(DebugTarget debugTarget);

    void onStatus();
}
