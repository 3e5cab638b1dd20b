/*
 * Builds a PathShape from an ellipse fitted to the given frame and stored in float precision;
 * instances come only from create.
 */
package unnamed;

import java.awt.geom.Ellipse2D;

public final class EllipseShape extends PathShape
{
	private EllipseShape(final Ellipse2D ellipse)
	{
		super(ellipse);
	}

	public static EllipseShape create(final double x, final double y, final double width, final double height)
	{
		final Ellipse2D.Float ellipse = new Ellipse2D.Float();
		ellipse.setFrame(x, y, width, height);
		return new EllipseShape(ellipse);
	}
}
