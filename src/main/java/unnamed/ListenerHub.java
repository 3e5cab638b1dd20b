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

	public final void addModelListener(final ModelListener3 listener) {
		addListener(ModelListener3.class, listener);
	}

	public final void addActionListener(final ActionListener listener) {
		addListener(ActionListener.class, listener);
	}

	public final void fireMoved(final Figure figure, final double oldX, final double oldY) {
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
	 * Entering a figure is reported as inserted, leaving it as removed and
	 * any other mouse event as changed.
	 */
	public final void fireChange(final ChangeEvent2 event) {
		final EventListener[] listeners = getListeners(ModelListener3.class);
		for (int i = 0; i < listeners.length && !event.consumed; i++) {
			final ModelListener3 listener = (ModelListener3) listeners[i];
			if (event.kind == MouseEvent.MOUSE_ENTERED) {
				listener.onInserted(event);
			} else if (event.kind == MouseEvent.MOUSE_EXITED) {
				listener.onRemoved(event);
			} else {
				listener.onChanged(event);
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
