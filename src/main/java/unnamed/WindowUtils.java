/*
 * Static helpers for top-level windows: centring on the screen, keeping a frame's bounds and
 * extended state in Preferences, and running code on the AWT event thread. persistFrame first
 * applies the stored values, using the frame's current ones for missing keys. It then adds
 * listeners that write back each move, resize and state change.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.util.prefs.Preferences;

/**
 * Miscellaneous window utilities.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * Centers the window on the screen.
     */
    public static void centerOnScreen(Window window) {
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Integer division centres the window: an 800x600 window on a 1920x1080 screen lands at
        // (560, 240); a window larger than the screen gets negative coordinates.
        window.setLocation((dimension.width - window.getWidth()) / 2, (dimension.height - window.getHeight()) / 2);
    }

    /**
     * Restores the frame's bounds and state from the preferences and
     * stores them there whenever they change.
     */
    public static void persistFrame(final Frame frame, final Preferences preferences) {
        frame.setBounds(preferences.getInt("x", frame.getX()), preferences.getInt("y", frame.getY()), 
          preferences.getInt("width", frame.getWidth()), preferences.getInt("height", frame.getHeight()));
        // The extended state is applied after the bounds, then the frame is validated.
        frame.setExtendedState(preferences.getInt("state", frame.getExtendedState()));
        frame.validate();
        frame.addComponentListener(new ComponentAdapter() {
            @Override
            public final void componentMoved(ComponentEvent event) {
                // No x is saved while maximized horizontally, so the stored value stays the normal
                // position; negative positions are not saved either.
                if ((frame.getExtendedState() & Frame.MAXIMIZED_HORIZ) == 0) {
                    int x;
                    if ((x = frame.getX()) >= 0) {
                        preferences.putInt("x", x);
                    }
                }
                if ((frame.getExtendedState() & Frame.MAXIMIZED_VERT) == 0) {
                    int y;
                    if ((y = frame.getY()) >= 0) {
                        preferences.putInt("y", y);
                    }
                }
            }
            @Override
            public final void componentResized(ComponentEvent event) {
                // Sizes follow the same rule, so a maximized axis keeps its last normal extent.
                if ((frame.getExtendedState() & Frame.MAXIMIZED_HORIZ) == 0) {
                    preferences.putInt("width", frame.getWidth());
                }
                if ((frame.getExtendedState() & Frame.MAXIMIZED_VERT) == 0) {
                    preferences.putInt("height", frame.getHeight());
                }
            }
        });
        frame.addWindowStateListener(new WindowStateListener() {
            public final void windowStateChanged(WindowEvent event) {
                // Every change of extended state is stored as is and applied on the next call.
                preferences.putInt("state", frame.getExtendedState());
            }
        });
    }

    /**
     * Runs the callback on the event dispatch thread, right away if
     * already running on it.
     */
    public static void runOnEventThread(Runnable callback) {
        // On the event thread the callback runs before this method returns; elsewhere it is queued
        // and the call returns at once.
        if (EventQueue.isDispatchThread()) {
            callback.run();
        } else {
            EventQueue.invokeLater(callback);
        }
    }

}
