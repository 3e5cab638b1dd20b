/*
 * Contract of a view that holds an indexed, named set of layers, repaints them wholly or by
 * region, paints onto a Graphics2D and reports bounds changes to listeners.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;

/**
 * The view that shows the layers of a diagram.
 */
public interface DiagramView extends PointLocator {

	int count();

	Layer getLayer(int index);

	void layerEnded(Layer layer);

	void repaintLayer(Layer layer);

	void repaint(double minX, double minY, double maxX, double maxY);

	Layer getLayerByName(String name);

	void addLayer(Layer layer);

	boolean containsFigure(Figure figure);

	Dimension2D getSize();

	void paint(Graphics2D g);

	void addListener(BoundsListener listener);

	void removeListener(BoundsListener listener);
}
