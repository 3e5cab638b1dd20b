package unnamed;

public abstract class RowSizeModel extends ViewDelegate {
  public Figure owner;
  public Integer key;
  public CurveShape animator;
  public int index;

  public RowSizeModel(SequenceSystem view, int index, Integer key, Figure owner) {
    super(view);
    this.index = index;
    this.key = key;
    this.owner = owner;
  }

  public static RowSizeModel create(SequenceSystem view, int index, Integer begin, Integer end, Figure owner) {
    return begin.equals(end) ? new SingleRowSizeModel(view, index, end, owner) : new RangeRowSizeModel(view, index, begin, end, owner);
  }

  /**
   * Draws the stimulus below the caption, at the height the system has reached.
   */
  public abstract void finishShow();

  /**
   * Returns the role the stimulus comes from.
   */
  public Integer getSource() {
    return key;
  }

  /**
   * Returns the role the stimulus goes to.
   */
  public Integer getKey() {
    return key;
  }
  
  public void detach() {
    animator.dispose();
    animator = null;
  }

  public final void apply() {
    setLabel("messages", owner);
    applyFactor(Math.ceil(owner.getHeight()), true);
    finishShow();
  }

  public final void undo() {
    detach();
    applyFactor(-Math.ceil(owner.getHeight()), true);
    owner.removeFromContainer();
  }
}
