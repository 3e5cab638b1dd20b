package unnamed;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * This event listener can handle mouse events.
 *
 */
public interface MouseHandler extends EventListener {


    /**
     * Extending EventListener lets handlers be kept in an EventListenerList.
     */
    void handleMouse(MouseEvent mouseevent);
}
