package unnamed;

import java.awt.geom.Point2D;

/**
 * A hit tester that delegates the hit test to the visible children of
 * a group that contain the point, from front to back.
 */
public final class GroupHitTester implements PointFilter {

    GroupHitTester() {
    }

    /**
     * Causes the specified display group to search all children in front to
     * back order for hit testing.
     */
    public final Hit locateWith(PointLocator loc, Point2D c) {
        // Precondition: loc is a DiagramView. Layers are walked from the last down, so the front
        // layer wins.
        Layer layer; DiagramView group = (DiagramView) loc;
        for (int i = group.count() - 1; i >= 0; i--) {
             if ((layer = group.getLayer(i)).visible && layer.getBounds().contains(c)) {
                 Point2D.Float p = new Point2D.Float();
                 // The point is made relative to the layer: (30, 20) on a layer at (10, 5) becomes
                 // (20, 15).
                 p.setLocation(c.getX() - layer.getX(), c.getY() - layer.getY());
                 Hit hit;
                 if ((hit = layer.locateAt(p)) != null) {
                     return hit;
                 }
             }
        }
        // Returns null when no visible layer reports a hit.
        return null;
    }

}
