package unnamed;

import java.util.EventListener;

/**
 * Listens for threads started (12) and finished (13).
 */
public interface ThreadEventListener extends EventListener
{

    /**
     * Called when a thread has finished.
     */
    void onThreadDeath(ThreadDeathEvent e);

    /**
     * Called when a thread has started.
     */
    void onThreadStart(ThreadStartEvent e);

}
