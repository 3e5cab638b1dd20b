package unnamed;

import java.awt.Insets;
import java.awt.Point;

/**
 * A part that provides its position and insets.
 * 
 */
public interface InsetsProvider
{
    /**
     * <code>InsetsProvider</code> that always provides zero insets and ignores
     * all position updates.
     */
    InsetsProvider EMPTY = new ZeroInsetsProvider();

    /**
     * Sets the position of this part.
     * 
     * @param renderer
     *            the renderer of this part
     * @param coord
     *            the position of this part
     */
    void setPosition(DiagramComponent renderer, Point coord);

    /**
     * Provides a margin that can be placed around the border of this
     * part.
     * 
     * @param shape
     *            the shape of this part
     * @return the insets
     */
    Insets getInsets(DiagramComponent shape);
}
