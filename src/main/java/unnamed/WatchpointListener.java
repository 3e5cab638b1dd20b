package unnamed;

import java.util.EventListener;

/**
 * Listens for the accesses (23) and changes (24) of watched fields.
 */
public interface WatchpointListener extends EventListener
{

    /**
     * Called when a watched field is changed.
     * 
     * @param e
     *          the change of the field
     */
    void onWatchpoint(ValueHolder3 e);

    /**
     * Called when a watched field is accessed.
     */
    void onWatchpoint(AccessWatchpointEvent e);

}
