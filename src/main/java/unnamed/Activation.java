package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * The box of an activation in a sequence diagram; it grows downwards while
 * the activation lasts.
 */
public final class Activation extends PathShape {

	public Activation(final double x, final double y, final double w, final double h) {
		super(new Rectangle2D.Double(x, y, w, h));
	}

	/**
	 * Makes the box wider and longer by the given amounts.
	 */
	public final void extend(final double dx, final double dy) {
		final Rectangle2D.Double box = (Rectangle2D.Double) shape;
		box.width += dx;
		box.height += dy;
		updateBounds();
	}
}
