package unnamed;

/**
 * Gives access to the icon painter.
 */
public final class IconPainters {

    private IconPainters() {
    }

    /**
     * Always returns the same shared painter.
     */
    public static final IconPainter getPainter() {
        return IconPainter.INSTANCE;
    }

}
