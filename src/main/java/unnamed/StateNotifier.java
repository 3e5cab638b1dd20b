package unnamed;

import java.util.EventListener;

public abstract class StateNotifier extends ThemeBase implements Classifier {

    public static Class listenerClass;

    public final void addListener(final ObjectListener listener) {
        addListener(listenerClass == null ? (listenerClass = loadClass("unnamed.ObjectListener")) : listenerClass, listener);
    }

    public final void removeListener(final ObjectListener listener) {
        removeListener(listenerClass == null ? (listenerClass = loadClass("unnamed.ObjectListener")) : listenerClass, listener);

    }

    public final void fireChanged() {
        EventListener[] listeners = getListeners(listenerClass == null ? (listenerClass = loadClass("unnamed.ObjectListener")) : listenerClass);

        for (int i = 0; i < listeners.length; i++) {
            ((ObjectListener) listeners[i]).changed();
        }
    }

    public final void fireStateEvent(final DebugTarget event) {
        EventListener[] listeners = getListeners(listenerClass == null ? (listenerClass = loadClass("unnamed.ObjectListener")) : listenerClass);

        for (int i = 0; i < listeners.length; i++) {
            ((ObjectListener) listeners[i]).changed(event);
        }
    }

    public static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }
}
