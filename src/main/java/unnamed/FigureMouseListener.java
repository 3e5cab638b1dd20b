/*
 * Receives a figure's mouse events: entering, leaving, and other events through mouseEvent.
 */
package unnamed;

import java.util.EventListener;

public interface FigureMouseListener extends EventListener {
	void mouseEntered(FigureMouseEvent event);
	void mouseExited(FigureMouseEvent event);
	void mouseEvent(FigureMouseEvent event);
}
