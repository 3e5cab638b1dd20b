/*
 * Callback for run-state changes of a debuggee, given its execution control.
 */
package unnamed;

import java.util.EventListener;

public interface ExecutionListener extends EventListener {
	void changed(ExecutionControl control);
}
