/*
 * Ends a role's lifeline by drawing an X-shaped cross on it, just below the system's current
 * height. It also records in the role's bounds where the lifeline ends and moves the layout down
 * by the cross's length. Undo reverses these steps in the opposite order.
 */
package unnamed;

import java.awt.geom.GeneralPath;

/**
 * The end of a role whose object has been garbage collected: a cross ends its
 * lifeline.
 */
public final class DestroyStep extends ViewDelegate {
  private final Integer role;
  private PathShape cross;

  public DestroyStep(SequenceSystem view, Integer role) {
    super(view);
    this.role = role;
  }

  public final void apply() {
    final RoleBounds bounds = getLayout().getBounds(role);
    // Example: a length of 10 gives a half of 5, so the cross spans from the system height to 10
    // below it, the same distance that advance moves.
    final double half = getGcXLength() / 2.0;
    final double y = getSystemHeight() + half;
    final GeneralPath path = new GeneralPath();
    path.moveTo((float) (bounds.lineX - half), (float) (y - half));
    path.lineTo((float) (bounds.lineX + half), (float) (y + half));
    path.moveTo((float) (bounds.lineX + half), (float) (y - half));
    path.lineTo((float) (bounds.lineX - half), (float) (y + half));
    cross = new PathShape(path, getGcX());
    addToLayer("stimulus", cross);
    bounds.destroyedAt = y;
    advance(getGcXLength(), false);
  }

  public final void undo() {
    advance(-getGcXLength(), false);
    getLayout().getBounds(role).destroyedAt = -1.0;
    // Apply must run before undo; otherwise cross is still null here.
    cross.dispose();
    cross = null;
  }
}
