package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

/**
 * Paints a square filled with a white to red gradient and a red border.
 */
public final class IconPainter {

    /**
     * The only needed instance for replaying the icon.
     */
    public static final IconPainter INSTANCE = new IconPainter();

    /**
     * Single instance; use INSTANCE.
     */
    private IconPainter() {
    }

    /**
     * Paints the square of the given size at the given position.
     */
    public final void paint(Graphics2D g, int x, int y, int size) {
        // The gradient ends at 1.1 times the size, past the square, so the bottom-right corner
        // stays short of full red. For size 16 it ends 17.6 pixels from the origin.
        g.setPaint(new GradientPaint(x, y, Color.WHITE, x + 1.1f * size, y + 1.1f * size, Color.RED));
        g.fillRect(x, y, size, size);
        g.setColor(Color.decode("#E00000"));
        // size - 1 keeps the one-pixel border inside the size by size square.
        g.drawRect(x, y, size - 1, size - 1);
    }

}
