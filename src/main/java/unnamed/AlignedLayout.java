/*
 * Places each visible child inside the parent's inner area by an integer alignment code stored as
 * the child's constraint, keeping the child's own size; hidden children are skipped. Bits 0x1c
 * pick the horizontal position and bits 0x07 the vertical one, and a missing or non-Integer
 * constraint means 4, which centers both ways. getPreferredBounds reports the smallest box that
 * can hold the widest and the tallest visible child.
 */
package unnamed;

import java.awt.geom.Rectangle2D;

public final class AlignedLayout extends LayoutBase
{
    static
    {
        new Integer(4);
        new Integer(1);
        new Integer(8);
        new Integer(2);
        new Integer(16);
        new Integer(9);
        new Integer(17);
        new Integer(10);
        new Integer(18);
    }

    public void layoutChildren(LayoutPanel layoutParent)
    {
        double x = 0, y = 0;

        final double height = layoutParent.getInnerHeight();
        final double width = layoutParent.getInnerWidth();

        for (int i = 0; i < count(); i++)
        {
            final Figure figure = getChild(i);
            if (!figure.visible)
                continue;
            final Object manipulator = getConstraint(i);
            final Rectangle2D bounds = figure.getBounds();
            // Example: 17 splits into 16 horizontally (left) and 1 vertically (top); 10 splits
            // into 8 (right) and 2 (bottom).
            final int alignment = (manipulator != null && manipulator instanceof Integer) ? ((Integer) manipulator).intValue() : 4;

            // horizontal part of the alignment
            switch (alignment & 0x1c)
            {

            case 8:
                x = width - bounds.getWidth();
                break;

            case 16:
                x = 0;
                break;

            // Covers 4 and any other horizontal bit pattern; an inner width of 100 and a child
            // width of 40 give x = 30.
            default: // the CENTER-alignements

                x = (width - bounds.getWidth()) / 2;
                break;
            }

            // vertical part of the alignment
            switch (alignment & 7)
            {

            case 1:
                y = 0;
                break;

            case 2:
                y = height - bounds.getHeight();
                break;

            default: // the CENTER-alignements

                y = (height - bounds.getHeight()) / 2;
                break;
            }

            // Coordinates are relative to the inner area's origin, so a child wider or taller than
            // the area gets a negative x or y.
            figure.setBounds(x, y, bounds.getWidth(), bounds.getHeight());
        }
    }

    /**
     * the size of this panel without adjustions for border/margin.
     */
    public Rectangle2D getPreferredBounds()
    {
        double height = 0;
        double width = 0;
        for (int i = 0; i < count(); i++)
        {
            final Figure child = getChild(i);
            if (!child.visible)
                continue;
            final Rectangle2D childSize = child.getBounds();
            width = Math.max(width, childSize.getWidth());
            height = Math.max(height, childSize.getHeight());
        }
        // With no visible children the result is 0 by 0; the children's own x and y are not taken
        // into account.
        return new Rectangle2D.Double(0, 0, width, height);
    }

}
