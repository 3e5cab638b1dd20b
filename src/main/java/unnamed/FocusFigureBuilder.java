package unnamed;

import java.awt.geom.GeneralPath;

/**
 * The end of a role whose object has been garbage collected: a cross ends its
 * lifeline.
 */
public final class FocusFigureBuilder extends ViewDelegate {
  private final Integer role;
  private PathShape cross;

  public FocusFigureBuilder(SequenceSystem view, Integer role) {
    super(view);
    this.role = role;
  }

  public final void apply() {
    final RoleBounds bounds = getSettings().getBounds(role);
    final double half = getRowCount() / 2.0;
    final double y = getFactor() + half;
    final GeneralPath path = new GeneralPath();
    path.moveTo((float) (bounds.lineX - half), (float) (y - half));
    path.lineTo((float) (bounds.lineX + half), (float) (y + half));
    path.moveTo((float) (bounds.lineX + half), (float) (y - half));
    path.lineTo((float) (bounds.lineX - half), (float) (y + half));
    cross = new PathShape(path, getRootNode());
    setLabel("stimulus", cross);
    bounds.destroyedAt = y;
    applyFactor(getRowCount(), false);
  }

  public final void undo() {
    applyFactor(-getRowCount(), false);
    getSettings().getBounds(role).destroyedAt = -1.0;
    cross.dispose();
    cross = null;
  }
}
