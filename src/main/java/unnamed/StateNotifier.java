/*
 * Broadcasts changes to ObjectListener subscribers through the listener registry inherited from
 * ThemeBase. Add and remove register under the ObjectListener class key, and each fire method
 * reads the registered listeners as an array and calls them in array order.
 */
package unnamed;

import java.util.EventListener;

public abstract class StateNotifier extends ThemeBase implements Classifier {

    public final void addListener(final ObjectListener listener) {
        addListener(ObjectListener.class, listener);
    }

    public final void removeListener(final ObjectListener listener) {
        removeListener(ObjectListener.class, listener);

    }

    public final void fireChanged() {
        EventListener[] listeners = getListeners(ObjectListener.class);

        for (int i = 0; i < listeners.length; i++) {
            ((ObjectListener) listeners[i]).changed();
        }
    }

    /**
     * Unlike fireChanged, this passes the event to each listener's changed(event).
     */
    public final void fireStateEvent(final DebugTarget event) {
        EventListener[] listeners = getListeners(ObjectListener.class);

        for (int i = 0; i < listeners.length; i++) {
            ((ObjectListener) listeners[i]).changed(event);
        }
    }
}
