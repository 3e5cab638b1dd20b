package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * The default outline: a box filled with the theme's "background" (Paint)
 * and framed with its "border-color" (Color), keeping 4 pixels of space.
 */
public final class SharedDefault implements ShapeRenderer {

	public static final ShapeRenderer INSTANCE = new SharedDefault();

	private static final Padding PADDING = new Padding(4, 4, 4, 4);

	private SharedDefault() {
	}

	public Padding layoutOf(Theme2 theme) {
		return PADDING;
	}

	public void paintShape(Graphics2D g, Rectangle2D area, Theme2 theme) {
		Object background = theme != null ? theme.get("background") : null;
		Object border = theme != null ? theme.get("border-color") : null;
		if (background instanceof Paint) {
			g.setPaint((Paint) background);
			g.fill(area);
		}
		g.setColor(border instanceof Color ? (Color) border : Color.BLACK);
		g.draw(new Rectangle2D.Double(area.getX(), area.getY(), area.getWidth() - 1, area.getHeight() - 1));
	}
}
