/*
 * Keeps refresh listeners in the inherited listener list and, when told the state changed, calls
 * refresh on each one.
 */
package unnamed;

import java.util.EventListener;

/**
 * Tells its listeners that its state has changed.
 */
public abstract class ChangeNotifier extends ThemeBase {

    public final void addRefreshListener(final RefreshListener listener) {
        addListener(RefreshListener.class, listener);
    }

    public final void removeRefreshListener(final RefreshListener listener) {
        removeListener(RefreshListener.class, listener);
    }

    public final void fireStateChanged() {
        // With no listener registered the array is empty and nothing is called.
        final EventListener[] listeners = getListeners(RefreshListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ((RefreshListener) listeners[i]).refresh();
        }
    }
}
