package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * A stimulus of a sequence diagram: a line through some points, with an arrow
 * head at the last one, drawn in the style of its kind.
 */
public final class CurveShape extends Figure {
	private final PathShape line;
	private final Drawable3 head;
	private final Theme2 style;
	private final double tipX;
	private final double tipY;
	private final double angle;

	/**
	 * @param x the x of the points, at least two
	 * @param y the y of the points
	 * @param head the arrow head, its tip at (0,0), pointing to the left
	 * @param style the style of the line and the head
	 */
	public CurveShape(final double[] x, final double[] y, final Drawable3 head, final Theme2 style) {
		final GeneralPath path = new GeneralPath();
		path.moveTo((float) x[0], (float) y[0]);
		for (int i = 1; i < x.length; i++) {
			path.lineTo((float) x[i], (float) y[i]);
		}
		this.line = new PathShape(path, style);
		this.head = head;
		this.style = style;
		final int last = x.length - 1;
		tipX = x[last];
		tipY = y[last];
		angle = Math.atan2(y[last - 1] - tipY, x[last - 1] - tipX);
		final Rectangle2D bounds = line.getBounds();
		final Rectangle2D headBounds = head.measure(style);
		final double reach = Math.max(headBounds.getWidth(), headBounds.getHeight()) * scale() + 1.0;
		bounds.add(new Rectangle2D.Double(tipX - reach, tipY - reach, reach * 2, reach * 2));
		setBounds(bounds);
	}

	private double scale() {
		final Vector3 second = head.getLayout().second;
		return Math.hypot(second.x, second.y);
	}

	public final void paint(final Graphics2D g) {
		final AffineTransform transform = g.getTransform();
		g.translate(-getX(), -getY());
		line.paintShape(g);
		g.translate(tipX, tipY);
		g.rotate(angle);
		g.scale(scale(), scale());
		head.paint(g, style);
		g.setTransform(transform);
	}

	public void dispose() {
		line.dispose();
		super.dispose();
	}
}
