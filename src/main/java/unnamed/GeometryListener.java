package unnamed;

import java.util.EventListener;

/**
 * Listens to the geometry of a figure.
 */
public interface GeometryListener extends EventListener {

	void figureMoved(Figure figure, double oldX, double oldY);

	void figureResized(Figure figure, double oldWidth, double oldHeight);

	void figureDisposed(Figure figure);
}
