package unnamed;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * A UI that can convert a region of a model into damage area of a component. The model's
 * coordinate system is unmodified.
 * 
 */
public abstract class ScaledRepaintUI extends ComponentUI
{
    /**
     * Repaints the component of a model in a specific region while translating that region
     * considering a scale factor.
     * 
     * @param c The component to be repainted; it must not be <code>null</code>.
     * @param region The region of the model that has been damaged and must be repainted.
     * @param factor The scale factor.
     */
    public void repaintRegion(final JComponent c, final Rectangle2D region, double factor)
    {
        final Insets insets = c.getInsets();
        // Origin is floored, size is ceiled, and the area grows by one pixel on each side.
        // Example: x 10.4, width 3.3, factor 2, left inset 5 gives x = -1 + 5 + 20 = 24 and width
        // = 2 + 7 = 9.
        final int x =
                - 1 + insets.left + Math.round((float)Math.floor(region.getX() * factor));
        final int y =
                - 1 + insets.top + Math.round((float)Math.floor(region.getY() * factor));
        final int width = 2 + Math.round((float)Math.ceil(region.getWidth() * factor));
        final int height = 2 + Math.round((float)Math.ceil(region.getHeight() * factor));
        c.repaint(x, y, width, height);
    }
}
