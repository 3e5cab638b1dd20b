package unnamed;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * A mouse event on a figure: entering, leaving or clicking it.
 */
public final class FigureMouseEvent extends FigureEvent {

	public final Point2D point;
	public final int button;
	public int clickCount;

	public FigureMouseEvent(Figure owner, int eventId, Point2D point, int button) {
		super(owner, eventId);
		this.point = point;
		this.button = button;
		// A click starts with a count of 1. Entering, leaving and other kinds start at 0.
		this.clickCount = eventId == MouseEvent.MOUSE_CLICKED ? 1 : 0;
	}
}
