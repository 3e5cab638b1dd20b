package unnamed;

import java.awt.Insets;
import java.awt.Point;

/**
 * An insets provider that provides {@link java.awt.Insets} with zeros.
 *
 */
public final class ZeroInsetsProvider implements InsetsProvider
{
    private Insets zeroInsets;

    public final void setPosition(DiagramComponent shape, Point location)
    {
        // Ignore.
    }

    public final Insets getInsets(DiagramComponent shape)
    {
        // Every call returns the same Insets instance, so a change made by one caller is seen by
        // all later callers.
        return zeroInsets;
    }

    ZeroInsetsProvider()
    {
        zeroInsets = new Insets(0, 0, 0, 0);
    }
}
