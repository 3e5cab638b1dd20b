package unnamed;

import java.util.EventListener;

/**
 * Listeners for integral change to e.g. all displayed information.
 */
public interface RefreshListener extends EventListener
{

    /**
     * Any previous information should be discarded.
     */
    void refresh();

}
