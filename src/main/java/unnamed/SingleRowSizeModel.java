package unnamed;

/**
 * A stimulus of a role to itself: an arrow that leaves its activation to the
 * right and comes back one step lower.
 */
public final class SingleRowSizeModel extends RowSizeModel {

  public SingleRowSizeModel(SequenceSystem view, int index, Integer key, Figure owner) {
    super(view, index, key, owner);
  }

  public final void finishShow() {
    final RoleBounds role = getSettings().getBounds(key);
    final double width = getMaximumSize().getWidth();
    // a call leaves the activation below the new one, a return the one that ends
    final double from = index == 0 ? role.focusX : role.focusX + width;
    final double to = index == 0 ? role.focusX + width : role.focusX;
    final double out = role.focusX + width * 4;
    final double y = getFactor();
    final double top = y - (getColumnCount() - getMaximumSize().getHeight());
    animator = new CurveShape(new double[] {from, out, out, to}, new double[] {top, top, y, y}, getItem(index), getNode(index));
    setLabel("stimulus", animator);
    owner.setLayoutPosition(out + width, top - Math.ceil(owner.getHeight()) / 2);
  }
}
