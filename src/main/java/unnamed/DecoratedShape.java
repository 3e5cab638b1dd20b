/*
 * Paints and measures a PathShape after copying the listed style keys from a caller's theme into
 * the shape's own appearance. Both paint and measure copy the keys again each call, so changes in
 * the caller's theme reach the shape.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public final class DecoratedShape extends ViewportHolder {
  
  private PathShape shape;
  private String[] styleKeys;
  
  public DecoratedShape(final PathShape shape) {
    this(shape, PathShape.STYLE_KEYS);
  }

  private DecoratedShape(final PathShape shape, final String[] styleKeys) {
    super();
    this.styleKeys = styleKeys;
    this.shape = shape;
  }

  public final void paint(final Graphics2D g, final Theme2 theme) {
    final Theme2 pathTheme = shape.appearance();
    pathTheme.inheritKeys(theme, styleKeys);

    shape.paintShape(g);
  }
  
  public final Rectangle2D measure(final Theme2 theme) {
    final Theme2 pathTheme = shape.appearance();
    pathTheme.inheritKeys(theme, styleKeys);

    // Returns a copy so callers changing the rectangle leave the shape's bounds untouched.
    return (Rectangle2D) shape.getBounds().clone();
  }
  
}
