/*
 * Interface for items that measure and paint themselves with a Theme2.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface Drawable3 {
	Rectangle2D measure(Theme2 theme);
	void paint(Graphics2D g, Theme2 theme);
	Pair getLayout();
}
