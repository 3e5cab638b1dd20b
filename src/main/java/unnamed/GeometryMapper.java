/*
 * Abstract UI base that combines two points or two rectangles into a derived point, offset or
 * bounds; subclasses decide how.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class GeometryMapper extends ScaledRepaintUI {

	public abstract Point2D computePoint(Point2D first, Point2D second);

	public abstract Point2D computeOffset(Point2D first, Point2D second);

	public abstract Rectangle2D computeBounds(Rectangle2D first, Rectangle2D second);

}
