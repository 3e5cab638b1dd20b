package unnamed;

import java.rmi.Remote;

/**
 * Marker interface for remote objects.
 *
 */

public interface RemoteControl extends Remote {
	
	
}
