package unnamed;

import java.awt.geom.Point2D;

/**
 * A hit tester that delegates the hit test to the visible children of
 * a container that contain the point, from front to back.
 */
public final class ContainerHitTester implements PointFilter {

    ContainerHitTester() {
    }

    /**
     * Tests the children in front to back order with the point translated
     * into their coordinates and returns the first hit, or `null` if no
     * child reports one.
     */
    public final Hit locateWith(PointLocator focus, Point2D coordinate) {
        Container group;
        // Precondition: focus is a Container. The loop walks from the last child down, so the
        // child drawn in front is tested first.
        for (int i = (group = (Container) focus).childCount() - 1; i >= 0; --i) {
            Figure child;
            // Invisible children are skipped, even when their bounds contain the point.
            if ((child = group.childAt(i)).visible && child.getBounds().contains(coordinate)) {
                Point2D.Float p = new Point2D.Float();
                // The point is made relative to the child. For example, (30, 20) on a child at
                // (10, 5) becomes (20, 15).
                p.setLocation(coordinate.getX() - child.getX(), coordinate.getY() - child.getY());
                Hit hit;
                if ((hit = child.locateAt(p)) != null) {
                    return hit;
                }
            }
        }
        return null;
    }

}
