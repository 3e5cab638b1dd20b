package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * Arrangement strategy used by a {@link Layout}.
 */
public abstract class StackStrategy {

    /**
     * Computes the size required for the panel to show its visible children.
     */
    public abstract Rectangle2D measure();

    /**
     * Specifies how the layout should arrange the panel children.
     */
    public abstract void arrange(LayoutPanel panel);

    /**
     * The layout is not stored here; each subclass keeps its own reference.
     */
    StackStrategy(Layout layout) {
    }
}
