package unnamed;

import java.awt.geom.Point2D;

/**
 * The PointLocator is used to identify items from a specified point in the user interface ...
 *
 */
public interface PointLocator {


    /**
     * Locates an item from the specified point.
     *
     * @param mouse the point to use for item search ...
     * @return the item that can identified or <code>null</code> if no item was identified ...
     */
	Hit locateAt(Point2D mouse);



}
