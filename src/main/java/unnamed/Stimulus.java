package unnamed;

public abstract class Stimulus extends ViewDelegate {
  public Figure caption;
  public Integer target;
  public CurveShape arrow;
  public int kind;

  public Stimulus(SequenceSystem view, int kind, Integer target, Figure caption) {
    super(view);
    this.kind = kind;
    this.target = target;
    this.caption = caption;
  }

  /**
   * A stimulus from a role to itself is drawn by SelfStimulus, any other by StraightStimulus. The
   * source must not be null, since equals is called on it.
   */
  public static Stimulus create(SequenceSystem view, int kind, Integer source, Integer target, Figure caption) {
    return source.equals(target) ? new SelfStimulus(view, kind, target, caption) : new StraightStimulus(view, kind, source, target, caption);
  }

  /**
   * Draws the stimulus below the caption, at the height the system has reached.
   */
  public abstract void drawArrow();

  /**
   * Returns the role the stimulus comes from.
   */
  public Integer getSource() {
    return target;
  }

  /**
   * Returns the role the stimulus goes to.
   */
  public Integer getTarget() {
    return target;
  }
  
  /**
   * Needs a drawn arrow: before drawArrow, arrow is null and this throws.
   */
  public void detach() {
    arrow.dispose();
    arrow = null;
  }

  /**
   * Order matters: the caption height is added before drawArrow, which takes its y from the system
   * height.
   */
  public final void apply() {
    addToLayer("messages", caption);
    advance(Math.ceil(caption.getHeight()), true);
    drawArrow();
  }

  /**
   * Reverses apply in the opposite order, taking back the same rounded-up caption height.
   */
  public final void undo() {
    detach();
    advance(-Math.ceil(caption.getHeight()), true);
    caption.removeFromContainer();
  }
}
