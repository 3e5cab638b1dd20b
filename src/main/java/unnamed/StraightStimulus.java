package unnamed;

/**
 * A stimulus from one role to another: a straight arrow from the side of the
 * source's top activation to the side of the target's.
 */
public final class StraightStimulus extends Stimulus {
  private final Integer source;

  public StraightStimulus(SequenceSystem view, int kind, Integer source, Integer target, Figure caption) {
    super(view, kind, target, caption);
    this.source = source;
  }

  public final Integer getSource() {
    return source;
  }

  public final void drawArrow() {
    final RoleBounds from = getLayout().getBounds(source);
    final RoleBounds to = getLayout().getBounds(target);
    // The arrow leaves from the side that faces the target: the source's right side and the
    // target's left side when going right.
    final boolean rightwards = from.lineX < to.lineX;
    final double x1 = side(from, rightwards);
    final double x2 = side(to, !rightwards);
    final double y = getSystemHeight();
    arrow = new CurveShape(new double[] {x1, x2}, new double[] {y, y}, getStimulusArrow(kind), getStimulusStyle(kind));
    addToLayer("stimulus", arrow);
    // The caption sits just above the arrow, half an activation width right of its left end.
    caption.setLayoutPosition(Math.min(x1, x2) + getHalfFocSize().getWidth(), y - Math.ceil(caption.getHeight()));
  }

  /**
   * Returns the x of the right or left side of the top activation of a role,
   * that of its lifeline if it has none.
   */
  private double side(RoleBounds role, boolean right) {
    // Depth 0 means no activation bar, so the arrow meets the lifeline itself.
    if (role.depth == 0) {
      return role.lineX;
    }
    final double width = getHalfFocSize().getWidth();
    return right ? role.focusX + width : role.focusX - width;
  }
}
