package unnamed;

/**
 * A stimulus from one role to another: a straight arrow from the side of the
 * source's top activation to the side of the target's.
 */
public final class RangeRowSizeModel extends RowSizeModel {
  private final Integer source;

  public RangeRowSizeModel(SequenceSystem view, int index, Integer begin, Integer end, Figure owner) {
    super(view, index, end, owner);
    this.source = begin;
  }

  public final Integer getSource() {
    return source;
  }

  public final void finishShow() {
    final RoleBounds from = getSettings().getBounds(source);
    final RoleBounds to = getSettings().getBounds(key);
    final boolean rightwards = from.lineX < to.lineX;
    final double x1 = side(from, rightwards);
    final double x2 = side(to, !rightwards);
    final double y = getFactor();
    animator = new CurveShape(new double[] {x1, x2}, new double[] {y, y}, getItem(index), getNode(index));
    setLabel("stimulus", animator);
    owner.setLayoutPosition(Math.min(x1, x2) + getMaximumSize().getWidth(), y - Math.ceil(owner.getHeight()));
  }

  /**
   * Returns the x of the right or left side of the top activation of a role,
   * that of its lifeline if it has none.
   */
  private double side(RoleBounds role, boolean right) {
    if (role.depth == 0) {
      return role.lineX;
    }
    final double width = getMaximumSize().getWidth();
    return right ? role.focusX + width : role.focusX - width;
  }
}
