package unnamed;

import java.awt.geom.Line2D;

public final class Lifeline extends PathShape {
	
	/**
	 * Creates a new Lifeline with all coordinates set to 0.
	 */
	
	public Lifeline() {
		this(0.0D, 0.0D, 0.0D, 0.0D);
	}
	
	/**
	 * Creates a new Lifeline from (<code>x1</code>, <code>y1</code>) to (<code>x2</code>, <code>y2</code>).
	 */
	
	public Lifeline(double x1, double y1, double x2, double y2) {
		super(new Line2D.Double(x1, y1, x2, y2));
	}
	
	/**
	 * Moves the end point of this lifeline by the given offsets.
	 */
	
	public final void translate(double dx, double dy) {
		Line2D line;
		// The shape is always the Line2D built in the constructor.
		line = (Line2D) this.shape;
		// The start stays fixed, so only the end point shifts and the line changes length or
		// direction.
		line.setLine(this.getStartX(), this.getStartY(), this.getEndX() + dx, this.getEndY() + dy);
		// Bounds are recomputed after every change so they follow the line.
		this.updateBounds();
	}
	
	/**
	 * Moves the whole lifeline, start and end point, by the given offsets.
	 */
	
	public final void moveStart(double dx, double dy) {
		Line2D line;
		line = (Line2D) this.shape;
		// From (0, 0)-(0, 100), moveStart(5, 10) gives (5, 15)-(5, 110); both points keep their
		// relative position.
		line.setLine(this.getStartX() + dx, this.getStartY() + dy, this.getEndX() + dx, this.getEndY() + dy);
		this.updateBounds();
	}
	
	
	private double getStartX() {
		Line2D line;
		line = (Line2D) this.shape;
		return line.getX1();
	}
	
	private double getStartY() {
		Line2D line;
		line = (Line2D) this.shape;
		return line.getY1();
	}
	
	
	private double getEndX() {
		Line2D line;
		line = (Line2D) this.shape;
		return line.getX2();
	}
	
	/**
	 * Returns the y of the end point.
	 */
	public final double getEndY() {
		Line2D line;
		line = (Line2D) this.shape;
		return line.getY2();
	}
	
	

}
