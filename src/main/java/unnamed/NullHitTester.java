package unnamed;

import java.awt.geom.Point2D;

/**
 * A hit tester that never reports a hit.
 */
public final class NullHitTester implements PointFilter {

    /**
     * Always returns `null`.
     */
    public final Hit locateWith(PointLocator locator, Point2D coordinate) {
        return null;
    }

    /**
     * Package-private; callers get the shared instance from HitTesters.nullTester().
     */
    NullHitTester() {
    }

}
