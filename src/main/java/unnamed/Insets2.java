package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * An invisible outline that keeps the same space on all sides.
 */
public final class Insets2 implements ShapeRenderer {

	private final Padding padding;

	public Insets2() {
		this(0);
	}

	public Insets2(int inset) {
		padding = new Padding(inset, inset, inset, inset);
	}

	public Padding layoutOf(Theme2 theme) {
		return padding;
	}

	public void paintShape(Graphics2D g, Rectangle2D area, Theme2 theme) {
		// nothing to paint
	}
}
