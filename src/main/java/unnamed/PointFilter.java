package unnamed;

import java.awt.geom.Point2D;

/**
 * The PointFilter interface can be used to locate/filter elements in a PointLocator at a specified point.
 *
 */
public interface PointFilter {
    /**
     *
     * Locates an item from the specified point using a PointLocator ...
     *
     * @param locator the PointLocator to be used to locate items defined by the specified point ...
     * @param point the Point in the user interface
     */
	 Hit locateWith(PointLocator locator, Point2D point); 

}
