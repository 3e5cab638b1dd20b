package unnamed;

import java.util.EventListener;

/**
 * Listener for changes of the selection.
 */
public interface SelectionListener extends EventListener
{

    /**
     * Called whenever the current selection changes.
     * 
     * @param e
     *          the change in selection
     */
    void selectionChanged(ValueHolder3 e);

    /**
     * Called when a watched field is accessed.
     */
    void selectionChanged(AccessWatchpointEvent e);

}
