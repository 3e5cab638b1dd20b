package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * A figure made of child figures, which it paints and hit-tests in its own
 * coordinates.
 */
public abstract class Container extends Figure
{
	private final List children = new ArrayList();

	public Container()
	{
		// Hit tests for a container go through the container tester.
		pointFilter = HitTesters.containerTester();
	}

	public void add(final Figure child)
	{
		add(children.size(), child);
	}

	public final void add(final int index, final Figure child)
	{
		children.add(index, child);
		// index must be within 0 to childCount(), or ArrayList throws.
		child.setContainer(this);
	}

	public void remove(final Figure child)
	{
		children.remove(child);
		// The container is cleared even if the figure was not a child.
		child.setContainer(null);
	}

	public Figure childAt(final int index)
	{
		return (Figure) children.get(index);
	}

	public int childCount()
	{
		return children.size();
	}

	/**
	 * Called when the layout bounds of a child have been committed.
	 */
	public void childLayoutCommitted(final Figure child)
	{
		child.setBounds(child.getLayoutBounds());
	}

	/**
	 * Called when an area of a child (given in this container's coordinates)
	 * needs to be updated.
	 */
	public void layoutChild(final double x, final double y, final double w, final double h)
	{
		updateContainer(x, y, w, h);
	}

	/**
	 * Hands a mouse event on to the visible children under its point, from
	 * front to back with the point in each child's coordinates, until one
	 * consumes it, and then to this container's own listeners.
	 */
	public void handleEvent(final FigureEvent event)
	{
		if (event instanceof FigureMouseEvent)
		{
			final FigureMouseEvent change = (FigureMouseEvent) event;
			// Back to front: the last child is painted on top, so it is tried first. The loop
			// stops at the first child that consumes the event.
			for (int i = childCount() - 1; i >= 0 && !event.consumed; i--)
			{
				final Figure child = childAt(i);
				if (child.visible && child.getBounds().contains(change.point))
				{
					// The point is translated into the child's coordinates. A point (50, 30) over
					// a child at (20, 10) becomes (30, 20).
					final FigureMouseEvent inner = new FigureMouseEvent(child, change.kind,
							new Point2D.Double(change.point.getX() - child.getX(), change.point.getY() - child.getY()), change.button);
					child.handleEvent(inner);
					event.consumed = inner.consumed;
				}
			}
		}
		// Runs whether or not a child consumed the event.
		super.handleEvent(event);
	}

	/**
	 * Returns a graphics to paint this container outside of a view.
	 */
	public Graphics2D getGraphics()
	{
		// At least 1 by 1, because BufferedImage rejects a zero size. A width of 10.2 gives 11.
		return new BufferedImage(Math.max(1, (int) Math.ceil(getWidth())), Math.max(1, (int) Math.ceil(getHeight())),
				BufferedImage.TYPE_INT_ARGB).createGraphics();
	}

	public void paint(final Graphics2D g)
	{
		for (int i = 0; i < childCount(); i++)
		{
			final Figure child = childAt(i);
			if (child.visible)
			{
				// The offset is taken back after each child, so every child is placed relative to
				// this container.
				g.translate(child.getX(), child.getY());
				child.paint(g);
				g.translate(-child.getX(), -child.getY());
			}
		}
	}
}
