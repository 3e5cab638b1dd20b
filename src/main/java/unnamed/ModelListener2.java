package unnamed;

import java.util.EventListener;

/**
 * Listens for changes of items and groups.
 */
public interface ModelListener2 extends EventListener
{

    /**
     * Called whenever an item changes.
     */
    void onItemChanged(ThreadDeathEvent e);

    /**
     * Called whenever a group changes.
     */
    void onGroupChanged(ThreadStartEvent e);

}
