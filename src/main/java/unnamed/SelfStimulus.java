package unnamed;

/**
 * A stimulus of a role to itself: an arrow that leaves its activation to the
 * right and comes back one step lower.
 */
public final class SelfStimulus extends Stimulus {

  public SelfStimulus(SequenceSystem view, int kind, Integer target, Figure caption) {
    super(view, kind, target, caption);
  }

  public final void drawArrow() {
    final RoleBounds role = getLayout().getBounds(target);
    final double width = getHalfFocSize().getWidth();
    // a call leaves the activation below the new one, a return the one that ends
    final double from = kind == 0 ? role.focusX : role.focusX + width;
    final double to = kind == 0 ? role.focusX + width : role.focusX;
    // The loop reaches four half-focus widths right of the focus line.
    final double out = role.focusX + width * 4;
    final double y = getSystemHeight();
    // The top lies above the current height by the self-delegation height less half the focus
    // height.
    final double top = y - (getSelfDelegationHeight() - getHalfFocSize().getHeight());
    arrow = new CurveShape(new double[] {from, out, out, to}, new double[] {top, top, y, y}, getStimulusArrow(kind), getStimulusStyle(kind));
    addToLayer("stimulus", arrow);
    // The caption sits right of the loop, vertically centred on its top edge.
    caption.setLayoutPosition(out + width, top - Math.ceil(caption.getHeight()) / 2);
  }
}
