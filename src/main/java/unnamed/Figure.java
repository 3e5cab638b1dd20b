/*
 * Base for drawable elements that have actual bounds, separately staged layout bounds, named
 * themes and listeners. A layout change passes through setLayoutBounds. If a container is set and
 * propagation is on, the container takes over; otherwise the layout bounds are copied into the
 * real bounds, where setBounds fires moved and resized events. Each theme is stored under a key
 * and carries this figure's property listener, so its value changes reach onThemeValueChanged
 * until dispose unhooks it. A static counter goes up for each figure constructed and down for each
 * one disposed.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public abstract class Figure implements PointLocator
{
	public Container container;
	public boolean propagates;
	private Map themes;
	private Rectangle2D bounds;
	private Rectangle2D layoutBounds;
	public ListenerHub listeners;
	private ElementPropertyListener propertyListener;
	public PointFilter pointFilter;
	public boolean visible = true;
	private static int liveCount = 0;

	public Figure()
	{
		container = null;
		propagates = true;
		themes = new Hashtable();
		bounds = new Rectangle2D.Float();
		layoutBounds = new Rectangle2D.Float();
		listeners = new ListenerHub();
		propertyListener = new ElementPropertyListener(this);
		pointFilter = HitTesters.nullTester();
		liveCount++;
	}

	/**
	 * Leaves the container, unhooks the theme listeners and decrements the live count before
	 * listeners hear of the disposal.
	 */
	public void dispose()
	{
		if (container != null)
		{
			removeFromContainer();
		}
		clearThemes();
		liveCount--;
		listeners.fireDisposed(this);
	}

	public void setContainer(final Container container)
	{
		this.container = container;
	}

	public final void removeFromContainer()
	{
		container.remove(this);
	}

	private String name(final Theme2 theme)
	{
		// Reverse lookup by identity that returns the first key mapped to this theme, or null; a
		// theme stored under two keys yields whichever key the map iterates first.
		for (final String key : (Set<String>) themes.keySet())
		{
			if (themes.get(key) == theme)
			{
				return key;
			}
		}

		return null;
	}

	public final Theme2 getTheme(final String key)
	{
		return (Theme2) themes.get(key);
	}

	public final Theme2 appearance()
	{
		return getTheme("appearance");
	}

	public final Theme2 detail()
	{
		return getTheme("detail");
	}

	public final void setTheme(final String key, final Theme2 theme)
	{
		final Theme2 oldTheme = getTheme(key);
		// Setting the same instance again does nothing. Otherwise the old theme stops notifying
		// this figure before the new theme is hooked, stored and reported to onThemeChanged.
		if (theme != oldTheme)
		{
			if (oldTheme != null)
			{
				oldTheme.removeListener(propertyListener);
			}
			theme.addListener(propertyListener);
			themes.put(key, theme);
			onThemeChanged(key, oldTheme, theme);
		}
	}

	public final void setAppearance(final Theme2 theme)
	{
		setTheme("appearance", theme);
	}

	public final void setDetail(final Theme2 theme)
	{
		setTheme("detail", theme);
	}

	private void clearThemes()
	{
		// Only unhooks the listeners; the map keeps its entries.
		for (final String key : (Set<String>) themes.keySet())
		{
			getTheme(key).removeListener(propertyListener);
		}
	}

	public final void addGeometryListener(final GeometryListener listener)
	{
		listeners.addGeometryListener(listener);
	}

	public final void removeGeometryListener(final GeometryListener listener)
	{
		listeners.removeGeometryListener(listener);
	}

	public final void addMouseListener(final FigureMouseListener listener)
	{
		listeners.addMouseListener(listener);
	}

	public final double getX()
	{
		return bounds.getX();
	}

	public final double getY()
	{
		return bounds.getY();
	}

	public final double getWidth()
	{
		return bounds.getWidth();
	}

	public final double getHeight()
	{
		return bounds.getHeight();
	}

	public final Rectangle2D getBounds()
	{
		// Returns a copy, so changing the result leaves the figure untouched and fires no events.
		return (Rectangle2D) bounds.clone();
	}

	public final Rectangle2D getAbsoluteBounds()
	{
		return toAbsolute((Rectangle2D) bounds.clone());
	}

	/**
	 * Whatever out held is ignored. It starts at the origin with this figure's size, then adds the
	 * x and y of this figure and of each enclosing container; a figure at (5,5) inside a container
	 * at (10,20) with no further container gives (15,25).
	 */
	public final Rectangle2D toAbsolute(final Rectangle2D out)
	{
		Figure c = this;
		final Rectangle2D eb = getBounds();
		out.setFrame(0.0D, 0.0D, eb.getWidth(), eb.getHeight());
		while (c != null)
		{
			out.setFrame(out.getX() + c.getX(), out.getY() + c.getY(), out.getWidth(), out.getHeight());
			c = c.container;
		}
		return out;
	}

	public final void setPosition(final double x, final double y)
	{
		setBounds(x, y, getWidth(), getHeight());
	}

	public final void setBounds(final Rectangle2D r)
	{
		setBounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	public void setBounds(final double x, final double y, final double w, final double h)
	{
		final double oldX = bounds.getX();
		final double oldY = bounds.getY();
		final double oldWidth = bounds.getWidth();
		final double oldHeight = bounds.getHeight();
		// The non-short-circuit | evaluates every comparison, and the comparisons use a tolerance,
		// so tiny differences fire nothing. Bounds are updated before firing, so listeners receive
		// the old values while the figure already holds the new ones.
		final boolean moved = !DoubleUtil.approxEquals(x, oldX) | !DoubleUtil.approxEquals(y, oldY);
		final boolean resized = !DoubleUtil.approxEquals(w, oldWidth) | !DoubleUtil.approxEquals(h, oldHeight);
		bounds.setFrame(x, y, w, h);
		if (moved)
		{
			listeners.fireMoved(this, oldX, oldY);
		}
		if (resized)
		{
			listeners.fireResized(this, oldWidth, oldHeight);
		}
	}

	public Rectangle2D getLayoutBounds()
	{
		return layoutBounds;
	}

	public void setLayoutPosition(final double x, final double y)
	{
		final Rectangle2D lb = getLayoutBounds();
		setLayoutBounds(x, y, lb.getWidth(), lb.getHeight());
	}

	public final void setLayoutSize(final double w, final double h)
	{
		final Rectangle2D lb = getLayoutBounds();
		setLayoutBounds(lb.getX(), lb.getY(), w, h);
	}

	public final void setLayoutBounds(final double x, final double y, final double w, final double h)
	{
		final Rectangle2D lb = getLayoutBounds();
		// changed is true when any of the four values differs beyond DoubleUtil's tolerance. When
		// nothing changed, resetLayout asks the container to lay out again at the current bounds
		// instead of committing.
		final boolean changed = !(DoubleUtil.approxEquals(x, lb.getX()) & DoubleUtil.approxEquals(y, lb.getY()) & DoubleUtil.approxEquals(w, lb.getWidth()) & DoubleUtil
				.approxEquals(h, lb.getHeight()));
		if (changed)
		{
			lb.setFrame(x, y, w, h);
			commitLayout();
		} else
		{
			resetLayout();
		}
	}

	public final void setLayoutBounds(final Rectangle2D newLayoutBounds)
	{
		setLayoutBounds(newLayoutBounds.getX(), newLayoutBounds.getY(), newLayoutBounds.getWidth(), newLayoutBounds.getHeight());
	}

	public void translate(final double dx, final double dy)
	{
		// The offset is taken from the actual bounds, not from any pending layout bounds.
		setLayoutPosition(bounds.getX() + dx, bounds.getY() + dy);
	}

	public void commitLayout()
	{
		// When the container takes over, it is left to set this figure's bounds; otherwise the
		// layout bounds become the real bounds directly.
		if (container != null && propagates)
		{
			container.childLayoutCommitted(this);
		} else
		{
			setBounds(getLayoutBounds());
		}
	}

	public final void resetLayout()
	{
		// Zero offsets make the container receive the figure's current position and size.
		updateContainer(0.0D, 0.0D, bounds.getWidth(), bounds.getHeight());
	}

	public final void updateContainer(final Rectangle2D cb)
	{
		updateContainer(cb.getX(), cb.getY(), cb.getWidth(), cb.getHeight());
	}

	public void updateContainer(final double x, final double y, final double w, final double h)
	{
		// x and y are offsets added to this figure's position, while w and h pass through
		// unchanged; with no container, or with propagation off, nothing happens.
		if (container != null && propagates)
		{
			container.layoutChild(bounds.getX() + x, bounds.getY() + y, w, h);
		}
	}

	public void handleEvent(final FigureEvent event)
	{
		// Only mouse events are forwarded to listeners; any other event is dropped here.
		if (event instanceof FigureMouseEvent)
		{
			listeners.fireMouseEvent((FigureMouseEvent) event);
		}
	}

	public void onThemeChanged(final String key, final Theme2 oldTheme, final Theme2 newTheme)
	{
	}

	public void onThemeValueChanged(final String key, final Theme2 theme, final Object oldValue, final Object newValue)
	{
	}

	public abstract void paint(Graphics2D graphics2d);

	@Override
	public final Hit locateAt(final Point2D p)
	{
		// Hit testing is delegated to pointFilter, which starts as HitTesters.nullTester().
		return pointFilter.locateWith(this, p);
	}

	public static String themeName(final Figure figure, final Theme2 theme)
	{
		return figure.name(theme);
	}
}
