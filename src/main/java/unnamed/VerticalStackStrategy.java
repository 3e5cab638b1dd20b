package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * Arranges the children vertically. The width of the measured
 * bounds is that of the widest visible child.
 */
public final class VerticalStackStrategy extends StackStrategy {

    /**
     * The outer layout to which this strategy implementation
     * is attached for panel arrangement.
     */
    private final Layout layout;

    /**
     * Constructor for a vertical arrangement strategy.
     */
    VerticalStackStrategy(Layout layout) {
        super(layout);
        this.layout = layout;
    }

    /**
     * Measures the panel according to the above description.
     */
    public final Rectangle2D measure() {
        double x = 0;
        // Starting at minus the spacing gives n-1 gaps, and each step rounds up to a whole pixel.
        // Heights 10.5 and 20 with spacing 4 give ceil(10.5) = 11, then 35.
        double y = - Layout.getSpacing(layout);
        for (int i = 0; i < layout.childCount(); ++i) {
            Figure child;
            if ((child = layout.getChild(i)).visible) {
                Rectangle2D bounds = child.getBounds();
                // The width is that of the widest visible child.
                x = Math.max(x, bounds.getWidth());
                y = Math.ceil(y + bounds.getHeight() + Layout.getSpacing(layout));
            }
        }
        // this assumes that positions start at (0, 0)
        return new Rectangle2D.Double(0, 0, x, Math.max(0, y));
    }

    /**
     * Stacks the child figures according to the above description.
     */
    public final void arrange(LayoutPanel panel) {
        Padding padding = panel.getPadding();
        double x = 0.0f;
        double y = padding.getTop();
        double width = panel.getWidth();
        for (int i = 0; i < layout.childCount(); ++i) {
            Figure child;
            if ((child = layout.getChild(i)).visible) {
                Object constraint = layout.getConstraint(i);
                Rectangle2D bounds = child.getBounds();
                // support some basic alignment
                x = padding.getLeft();
                if ("center".equals(constraint)) {
                    // Centering works within the paddings: width 100, paddings 10 and 10, and a
                    // child 30 wide give x = 35.
                    x = padding.getLeft() + (width - padding.getLeft() - padding.getRight() - bounds.getWidth()) / 2.0f;
                } else if ("trailing".equals(constraint)) {
                    // Trailing children end at the right padding.
                    x = width - bounds.getWidth() - padding.getRight();
                } else if ("stretch".equals(constraint)) {
                    // Stretching keeps the height and fills the width between the paddings: 100 -
                    // 10 - 10 = 80.
                    bounds.setFrame(0.0f, 0.0f, width - x - padding.getRight(), bounds.getHeight());
                }
                child.setBounds(x, y, bounds.getWidth(), bounds.getHeight());
                // Rounds up the same way as measure, so the arranged height matches the measured
                // one.
                y = Math.ceil(y + bounds.getHeight() + Layout.getSpacing(layout));
            }
        }
    }
}
