package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * The ellipse of a diagram decoration fills the frame it is made with.
 */
public class EllipseShapeTest {

    @Test
    public void ellipseFillsItsFrame() {
        // The arguments are x, y, width and height, in the order Rectangle2D takes them, so the
        // bounds equal the frame exactly.
        EllipseShape ellipse = EllipseShape.create(10, 20, 30, 40);
        assertEquals(new Rectangle2D.Double(10, 20, 30, 40), ellipse.shape.getBounds2D());
    }
}
