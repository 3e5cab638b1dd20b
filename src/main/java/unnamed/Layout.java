package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A basic figure layout implementation that traverses the visible
 * figures and stacks them either horizontally or vertically. At the moment,
 * the arrangement strategy cannot be altered after the layout has been
 * constructed.
 */
public final class Layout extends LayoutBase {

    /**
     * Strategy that arranges the figures.
     */
    private StackStrategy strategy;

    /**
     * The amount of space inserted between the figures in pixels.
     */
    private int spacing;

    /**
     * Creates a basic horizontal space arrangement.
     */
    public Layout() {
        // The default is a horizontal stack with no spacing.
        this(0);
    }

    /**
     * Creates a basic figure stack that arranges its figures either
     * horizontally or vertically as defined by the given parameter.
     * By default, no space is inserted between adjacent figures.
     *
     * @param orientation  0 for a horizontal, 1 for a vertical stack
     */
    public Layout(int orientation) {
        // Orientation 0 is horizontal and 1 is vertical; spacing is 0.
        this(orientation, 0);
    }

    /**
     * Creates a basic figure stack that arranges its figures either
     * horizontally or vertically as defined by the first parameter.
     *
     * @param orientation  0 for a horizontal, 1 for a vertical stack
     * @param spacing  the amount of space in pixels between the arranged figures
     */
    private Layout(int orientation, int spacing) {
        // The strategy is given this layout, but it reads the spacing only later, when measuring
        // or arranging.
        switch (orientation) {
            case 0:
                strategy = new HorizontalStackStrategy(this);
                break;
            case 1:
                strategy = new VerticalStackStrategy(this);
                break;
        }
        // we brazenly ignore invalid values
        this.spacing = spacing;
    }

    /**
     * Arranges the figures in the target panel according to the initialized
     * stack strategy.
     *
     * @param panel  the panel layout
     */
    public final void arrange(LayoutPanel panel) {
        // Arranging and measuring go straight to the strategy chosen at construction.
        strategy.arrange(panel);
    }

    /**
     * Computes bounds that include all of the panel children.
     */
    public final Rectangle2D measure() {
        return strategy.measure();
    }

    /**
     * Creates a horizontal stack arrangement without any spacing.
     */
    public static Layout horizontal() {
        // Same as new Layout(0).
        return new Layout(0);
    }

    /**
     * Creates a vertical stack arrangement without any spacing.
     */
    public static Layout vertical() {
        // Same as new Layout(1).
        return new Layout(1);
    }

    /**
     * Read by the strategies on every measure and arrange.
     */
    public static int getSpacing(Layout layout) {
        return layout.spacing;
    }
}
