/*
 * Paints a translucent box over one annotation figure's snapped bounds in a darker selection
 * colour. It listens to that figure's geometry and repaints both the old and new areas when the
 * annotation changes.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public final class HighlightPainter implements DiagramListener, GeometryListener {
	private DiagramComponent canvas;
	private Figure annotation;
	private AlphaComposite composite;

	public HighlightPainter(DiagramComponent canvas) {
		// Source-over at 0.333 alpha, so the fill shows about one third over the diagram.
		this.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.333F);
		this.canvas = canvas;
	}

	private void repaintAnnotation(Figure figure) {
		if (figure != null) {
			Rectangle2D bounds = this.canvas.snapRectangle(figure.getBounds(), null);
			// Widens the snapped bounds by 1 on each side before requesting a repaint.
			GeometryUtil.inflateRect(bounds, 1.0D);
			this.canvas.repaint(bounds.getBounds());
		}

	}

	public final void setAnnotation(Figure annotation) {
		Figure previous = this.annotation;
		if (this.annotation != null) {
			this.annotation.removeGeometryListener(this);
		}

		this.annotation = annotation;
		if (this.annotation != null) {
			this.annotation.addGeometryListener(this);
		}

		this.repaintAnnotation(previous);
		this.repaintAnnotation(this.annotation);
	}

	public final void paint(Graphics2D graphics) {
		if (this.annotation != null) {
			// The old composite is restored so later painting on the same graphics is not
			// translucent.
			Composite oldComposite = graphics.getComposite();
			Rectangle2D bounds = this.canvas.snapRectangle(this.annotation.getBounds(), null);
			graphics.setComposite(this.composite);
			graphics.setPaint(this.canvas.getSelectionColor().darker());
			graphics.fill(bounds);
			graphics.setComposite(oldComposite);
		}
	}

	/**
	 * Clears the reference only; nothing is repainted here.
	 */
	public final void figureDisposed(Figure figure) {
		this.annotation = null;
	}

	public final void figureMoved(Figure figure, double oldX, double oldY) {
	}

	public final void figureResized(Figure figure, double oldWidth, double oldHeight) {
	}
}
