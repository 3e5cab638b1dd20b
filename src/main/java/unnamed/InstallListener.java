package unnamed;

import java.util.EventListener;

/**
 * Listener of an {@link InstallPanel}.
 */
public interface InstallListener extends EventListener {

	/** Called when a licence key was installed. */
	void onInstalled();
}
