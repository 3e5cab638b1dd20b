/*
 * Callback for changes, either without details or naming the affected debug target.
 */
package unnamed;

import java.util.EventListener;

public interface ObjectListener extends EventListener {

	void changed();

	void changed(DebugTarget target);
}
