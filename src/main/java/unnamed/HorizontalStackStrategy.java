/*
 * Measures and places a layout's visible children from left to right, with the layout's spacing
 * between neighbours; hidden children take no space. measure returns the summed width and the
 * tallest height, with its origin at (0, 0) and no padding. arrange sets each child's bounds
 * within the panel's padding and uses the child's constraint string for vertical alignment.
 */
package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A default space strategy that stacks the child objects horizontally.
 */
public final class HorizontalStackStrategy extends StackStrategy {

    /**
     * The layout where to set the space arrangement.
     */
    private final Layout layout;

    /**
     * Constructor.
     */
    HorizontalStackStrategy(Layout layout) {
        super(layout);
        this.layout = layout;
    }

    /**
     * Computes the measurements according to the above description.
     */
    public final Rectangle2D measure() {
        // Starting at minus the spacing gives n children n-1 gaps: widths 10 and 20 with spacing 5
        // give -5 + 15 + 25 = 35.
        double x = - Layout.getSpacing(layout);
        double y = 0;
        for (int i = 0; i < layout.childCount(); ++i) {
            Figure child;
            if ((child = layout.getChild(i)).visible) {
                Rectangle2D bounds = child.getBounds();
                x += bounds.getWidth() + Layout.getSpacing(layout);
                y = Math.max(y, bounds.getHeight());
            }
        }
        return new Rectangle2D.Double(0.0f, 0.0f, x, y);
    }

    /**
     * Stacks the figures according to the above description.
     */
    public final void arrange(LayoutPanel panel) {
        Padding padding = panel.getPadding();
        double x = padding.getLeft();
        double y = 0.0f;
        double height = panel.getHeight();
        for (int i = 0; i < layout.childCount(); ++i) {
            Figure child;
            if ((child = layout.getChild(i)).visible) {
                Object constraint = layout.getConstraint(i);
                Rectangle2D bounds = child.getBounds();
                // supports some basic alignment
                y = padding.getTop();
                if ("center".equals(constraint)) {
                    // Centering ignores padding: for a panel height of 100 and a child 20 high, y
                    // is 40.
                    y = (height - bounds.getHeight()) / 2.0f;
                } else if ("trailing".equals(constraint)) {
                    y = height - bounds.getHeight() - padding.getBottom();
                } else if ("stretch".equals(constraint)) {
                    // Stretching keeps y at the top padding and fills the height down to the
                    // bottom padding: height 100 with paddings of 5 gives 90.
                    bounds.setFrame(0.0f, 0.0f, bounds.getWidth(), height - y - padding.getBottom());
                }
                child.setBounds(x, y, bounds.getWidth(), bounds.getHeight());
                x += bounds.getWidth() + Layout.getSpacing(layout);
            }
        }
    }
}
