/*
 * Keeps a figure's listeners grouped by listener type through the inherited addListener,
 * removeListener and getListeners, and calls them back. Each fire method fetches the array
 * registered for its type and calls every listener in array order with the figure and the old
 * values. Mouse events are the one case where delivery can stop early, and the one where the
 * event's kind chooses which callback runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * The listeners of a figure, by listener type, and their notification.
 */
public final class ListenerHub extends ThemeBase {

	public final void addGeometryListener(final GeometryListener listener) {
		addListener(GeometryListener.class, listener);
	}

	public final void removeGeometryListener(final GeometryListener listener) {
		removeListener(GeometryListener.class, listener);
	}

	public final void addMouseListener(final FigureMouseListener listener) {
		addListener(FigureMouseListener.class, listener);
	}

	public final void addActionListener(final ActionListener listener) {
		addListener(ActionListener.class, listener);
	}

	public final void fireMoved(final Figure figure, final double oldX, final double oldY) {
		// Only GeometryListener entries are fetched here, so action and mouse listeners never get
		// geometry calls; an empty array means nothing is called.
		final EventListener[] listeners = getListeners(GeometryListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((GeometryListener) listeners[i]).figureMoved(figure, oldX, oldY);
		}
	}

	public final void fireResized(final Figure figure, final double oldWidth, final double oldHeight) {
		final EventListener[] listeners = getListeners(GeometryListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((GeometryListener) listeners[i]).figureResized(figure, oldWidth, oldHeight);
		}
	}

	public final void fireDisposed(final Figure figure) {
		final EventListener[] listeners = getListeners(GeometryListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((GeometryListener) listeners[i]).figureDisposed(figure);
		}
	}

	/**
	 * Tells the listeners that the mouse entered or left a figure, or of any
	 * other mouse event on it.
	 */
	public final void fireMouseEvent(final FigureMouseEvent event) {
		final EventListener[] listeners = getListeners(FigureMouseListener.class);
		// The consumed flag is checked before each listener, so a listener that consumes the event
		// keeps every later one from seeing it, and an event consumed before this call reaches
		// none.
		for (int i = 0; i < listeners.length && !event.consumed; i++) {
			final FigureMouseListener listener = (FigureMouseListener) listeners[i];
			// The kind is compared with the AWT mouse event ids: entered and exited get their own
			// callbacks, while any other kind, such as MOUSE_PRESSED, falls through to mouseEvent.
			if (event.kind == MouseEvent.MOUSE_ENTERED) {
				listener.mouseEntered(event);
			} else if (event.kind == MouseEvent.MOUSE_EXITED) {
				listener.mouseExited(event);
			} else {
				listener.mouseEvent(event);
			}
		}
	}

	public final void fireActionPerformed(final ActionEvent event) {
		final EventListener[] listeners = getListeners(ActionListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((ActionListener) listeners[i]).actionPerformed(event);
		}
	}
}
