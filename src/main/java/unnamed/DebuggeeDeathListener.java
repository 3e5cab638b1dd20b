/*
 * Callback interface for code that must react when the debuggee's virtual machine dies.
 */
package unnamed;

import java.util.EventListener;

public interface DebuggeeDeathListener extends EventListener {
	void onDebuggeeDied(VMDeathEvent event);
}
