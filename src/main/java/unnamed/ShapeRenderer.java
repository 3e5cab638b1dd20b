/*
 * Interface that paints a shape into an area and reports its Padding for a Theme2.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface ShapeRenderer {
	Padding layoutOf(Theme2 theme);
	void paintShape(Graphics2D g, Rectangle2D area, Theme2 theme);
}
