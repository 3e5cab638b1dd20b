package unnamed;

import java.util.EventListener;

public abstract class StateNotifier extends ThemeBase implements Classifier {

    public static Class listenerClass;

    public final void addStateListener(final ik listener) {
        addListener(listenerClass == null ? (listenerClass = loadClass("ik")) : listenerClass, listener);
    }

    public final void removeStateListener(final ik listener) {
        removeListener(listenerClass == null ? (listenerClass = loadClass("ik")) : listenerClass, listener);

    }

    public final void fireChanged() {
        EventListener[] listeners = getListeners(listenerClass == null ? (listenerClass = loadClass("ik")) : listenerClass);

        for (int i = 0; i < listeners.length; i++) {
            ((ik) listeners[i]).changed();
        }
    }

    public final void fireStateEvent(final DebugTarget event) {
        EventListener[] listeners = getListeners(listenerClass == null ? (listenerClass = loadClass("ik")) : listenerClass);

        for (int i = 0; i < listeners.length; i++) {
            ((ik) listeners[i]).stateChanged(event);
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
