package unnamed;

/**
 * The view that shows the layers of a diagram.
 */
public interface DiagramView extends PointLocator {

	int count();

	Layer getFigure(int index);

	void layerEnded(Layer layer);

	void repaintLayer(Layer layer);

	void repaint(double minX, double minY, double maxX, double maxY);
}
