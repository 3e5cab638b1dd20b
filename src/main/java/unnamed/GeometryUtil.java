/*
 * Static helpers for java.awt.geom shapes. The translate, resize, inflate and move helpers change
 * the passed point or rectangle in place, while intersectRayWithRect returns a new point on a
 * rectangle's border.
 */
package unnamed;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class GeometryUtil {
	public static void translatePoint(final Point2D point, final double toRight, final double toBottom) {
		point.setLocation(
			point.getX() + toRight,
			point.getY() + toBottom
		);
	}

	public static void resizeRect(final Rectangle2D rectangle, final double widthPlus, final double heightPlus) {
		rectangle.setFrame(
			rectangle.getX(),
			rectangle.getY(),
			rectangle.getWidth()+widthPlus,
			rectangle.getHeight()+heightPlus
		);
	}

	/**
	 * Every side grows by increase, so width and height each gain twice that amount; a negative
	 * increase shrinks the rectangle around the same center.
	 */
	public static void inflateRect(final Rectangle2D rectangle, final double increase) {
		rectangle.setFrame(
			rectangle.getX()-increase,
			rectangle.getY()-increase,
			rectangle.getWidth() + 2*increase,
			rectangle.getHeight() + 2*increase
		);
	}

	public static void moveRect(final Rectangle2D rectangle, final double toRight, final double toBottom) {
		rectangle.setFrame(
			rectangle.getX()+toRight,
			rectangle.getY()+toBottom,
			rectangle.getWidth(),
			rectangle.getHeight()
		);
	}
	
	public static Dimension2D createDimension() {
		return new MutableDimension();
	}
	
	/*
	 * Point where the ray from the rectangle's center towards the given point
	 * crosses the rectangle's border.
	 */
	public static Point2D intersectRayWithRect(final Rectangle2D rectangle, final Point2D point) {
		final Point2D result = new Point2D.Double();
		
		final double leftInner = rectangle.getX();
		// The right and bottom edges are the last pixel inside the rectangle, hence the minus 1.
		final double rightEdge = rectangle.getX() + rectangle.getWidth() - 1;
		final double topEdge = rectangle.getY();
		final double bottomEdge = rectangle.getY() + rectangle.getHeight() - 1;
		
		final double centerX = rectangle.getCenterX();
		final double centerY = rectangle.getCenterY();
		
		final double pointXRelative = point.getX() - centerX;
		final double pointYRelative = point.getY() - centerY;
		
		// This is the scale factor that carries the ray to the vertical edge on the point's side;
		// it is infinite when the ray is vertical, so the horizontal edge wins.
		final double multiplierRight = pointXRelative > 0 ? (rightEdge - centerX)/pointXRelative : pointXRelative < 0 ? (leftInner - centerX)/pointXRelative : Double.POSITIVE_INFINITY;
		final double multiplierBottom = pointYRelative < 0 ? (topEdge - centerY)/pointYRelative : pointYRelative > 0 ? (bottomEdge - centerY)/pointYRelative : Double.POSITIVE_INFINITY;
		
		// The smaller factor marks the edge that is hit first; e.g. rectangle 0,0,11,5 has center
		// 5.5,2.5, so point 15.5,2.5 gives factor (10-5.5)/10 = 0.45 and the result 10,2.5.
		final double multiplier = multiplierRight < multiplierBottom ? multiplierRight : multiplierBottom;
		
		final double x = centerX + multiplier * pointXRelative;
		final double y = centerY + multiplier * pointYRelative;
		
		result.setLocation(x, y);
		
		return result;
	}
}
