/*
 * Callback for bounds changes, either without details or with the new rectangle.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.EventListener;

public interface BoundsListener extends EventListener {

    void onChanged();

    void onChanged(Rectangle2D bounds2D);
}
