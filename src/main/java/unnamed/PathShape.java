/*
 * Figure that paints a java.awt.Shape filled, outlined or both, reading its style keys from its
 * own appearance with DEFAULT_THEME passed to every resolve call. The stroke is rebuilt from the
 * cap, join, width and dash keys whenever the figure's own theme reports a change. When outlined,
 * the figure bounds are the shape bounds grown by half the stroke width on each side. paint moves
 * the grown box's top-left corner to the origin before drawing.
 */
package unnamed;

import de.ralrotra.diagram.theme.tdl.TDLProcessor;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

public class PathShape extends Figure {

	public Shape shape;
  /**
   * Raw bounds of the shape itself, without the outline inset; paint translates by these.
   */
  private Rectangle2D bounds;
	private boolean ready;
	private BasicStroke stroke;
  
  public PathShape(final Shape shape) {
    this(shape, DEFAULT_THEME);
  }

  public PathShape(final Shape shape, final Theme2 theme) {
    super();
    // ready stays false while the appearance is set, so any updateStroke run then skips
    // updateBounds, which reads the shape that is not assigned yet.
    ready = false;
    setAppearance(theme);
    ready = true;
    setShape(shape);
  }
  
  public final void setShape(final Shape shape) {
    this.shape = shape;
    updateBounds();
  }

  public final void updateBounds() {
     final double insets = outlineInset();
     // Example: shape bounds (10, 20, 30, 40) with an outline of width 4 give inset 2 and figure
     // bounds (8, 18, 34, 44).
     bounds = shape.getBounds();
     setBounds(
         bounds.getX() - insets, bounds.getY() - insets, 
         bounds.getWidth() + insets * 2, bounds.getHeight() + insets * 2);
  }
  
  private void updateStroke() {
    final Theme2 theme = appearance();

    int capStyle;
    // The cap name must be a key of CAP_STYLES; any other value throws IllegalArgumentException
    // naming it.
    Object cap = CAP_STYLES.get(theme.resolve(DEFAULT_THEME, "stroke-cap"));
    if (cap == null) {
      throw new IllegalArgumentException("stroke-cap: " + theme.resolve(DEFAULT_THEME, "stroke-cap"));
    } else {
      capStyle = ((Integer) cap).intValue();
    }

    int joinStyle;
    // Join names are accepted only as the exact keys in JOIN_STYLES; others throw.
    final Object join = JOIN_STYLES.get(theme.resolve(DEFAULT_THEME, "stroke-join"));
    if (join == null) {
      throw new IllegalArgumentException("stroke-join: " + theme.resolve(DEFAULT_THEME, "stroke-join"));
    } else {
      joinStyle = ((Integer) join).intValue();
    }

    final float width = theme.resolveFloat(DEFAULT_THEME, "stroke-width");
    
    // The dash value must be a Float array; an empty one becomes null, which BasicStroke draws as
    // a solid line.
    final Float dash[] = (Float[]) theme.resolve(DEFAULT_THEME, "stroke-dash");
    float dashArray[] = new float[dash.length];
    for (int i = 0, c = dashArray.length; i < c; i++) {
      dashArray[i] = dash[i].floatValue();
    }
    if (dashArray.length == 0) {
      dashArray = null;
    }

    // Miter limit 10 and dash phase 0 are fixed; only width, cap, join and dash come from the
    // theme.
    stroke = new BasicStroke(width, capStyle, joinStyle, 10.0F, dashArray, 0.0F);

    // A width change moves the outline inset, so the bounds are recomputed, except during
    // construction.
    if (ready) {
      updateBounds();
    }
  }
  
  private double outlineInset() {
    final Theme2 theme = appearance();
    
    if (!theme.resolveBoolean(DEFAULT_THEME, "shape-outlined")) {
      return 0;
    }
    // BasicStroke centres the pen on the path, so half the width extends outside the shape.
    return theme.resolveFloat(DEFAULT_THEME, "stroke-width") / 2.0F;
  }
  
  public final void paintShape(final Graphics2D g) {
    final Paint oldPaint = g.getPaint();
    final Theme2 theme = appearance();

    // Fill is drawn before the outline so the outline lies on top.
    if (theme.resolveBoolean(DEFAULT_THEME, "shape-filled")) {
      g.setPaint(theme.resolvePaint(DEFAULT_THEME, "brush-paint"));
      g.fill(shape);
    }
    
    if (theme.resolveBoolean(DEFAULT_THEME, "shape-outlined")) {
      final Stroke oldStroke = g.getStroke();
      g.setPaint(theme.resolvePaint(DEFAULT_THEME, "pen-paint"));
      g.setStroke(stroke);
      g.draw(shape);
      g.setStroke(oldStroke);
    }
    
    // The caller's paint and stroke are restored, so the Graphics leaves in the state it arrived
    // in.
    g.setPaint(oldPaint);
  }

  public final void paint(final Graphics2D g) {
    final double insets = outlineInset();
    final AffineTransform oldTransform = g.getTransform();
    // Puts the shape's top-left at (inset, inset), so an outline sticking out by the inset stays
    // inside the figure.
    g.translate(-bounds.getX() + insets, -bounds.getY() + insets);
    paintShape(g);
    g.setTransform(oldTransform);
  }
  
  public final void onThemeChanged(final String key, final Theme2 previous, final Theme2 updated) {
    // Reacts only when the changed theme is this figure's own appearance object, compared by
    // identity.
    if (updated == appearance()) {
      updateStroke();
    }
  }

  public final void onThemeValueChanged(final String key, final Theme2 changed, final Object old, final Object value) {
    if (changed == appearance()) {
      updateStroke();
    }
  }
 
  private static final Theme2 DEFAULT_THEME = TDLProcessor.createImmutableTheme(DiagramResources.getTheme().getTemplate("shape-appearance"), TypedProperties.loadResource("/de/ralrotra/diagram/resource/shape-appearance.properties"));
  /**
   * Map theme names to BasicStroke cap and join constants for updateStroke.
   */
  private static final java.util.Hashtable CAP_STYLES = new java.util.Hashtable();
  private static final java.util.Hashtable JOIN_STYLES = new java.util.Hashtable();
  /**
   * Every key this class resolves; DecoratedShape uses it to copy these keys from an outer theme.
   */
  public static final String[] STYLE_KEYS;

  static {
    CAP_STYLES.put("butt", new Integer(BasicStroke.CAP_BUTT));
    CAP_STYLES.put("round", new Integer(BasicStroke.CAP_ROUND));
    CAP_STYLES.put("square", new Integer(BasicStroke.CAP_SQUARE));

    JOIN_STYLES.put("bevel", new Integer(BasicStroke.JOIN_BEVEL));
    JOIN_STYLES.put("mitter", new Integer(BasicStroke.JOIN_MITER));
    JOIN_STYLES.put("round", new Integer(BasicStroke.JOIN_ROUND));

    STYLE_KEYS = new String[] {
        "shape-outlined", "shape-filled", "pen-paint", "brush-paint",
        "stroke-width", "stroke-cap", "stroke-join", "stroke-dash"
    };
  }
  
}
