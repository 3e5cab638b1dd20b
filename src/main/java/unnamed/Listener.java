/*
 * Lets the package's listener types count as EventListener, adding no methods.
 */
package unnamed;

import java.util.EventListener;

public interface Listener extends EventListener
{
}
