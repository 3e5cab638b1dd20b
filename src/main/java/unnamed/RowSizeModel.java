package unnamed;

public abstract class RowSizeModel extends ViewDelegate {
  public Figure owner;
  public Integer key;
  public CurveShape animator;
  public SettingsTarget target;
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

  public abstract void finishShow();

  public Integer getKey() {
    return key;
  }
  
  public void detach() {
    animator.update();
    getSettings().remove(target.entry);
  }

  public final void show() {
    setLabel("messages", owner);
    applyFactor(Math.ceil(owner.getExtent().getHeight()), true);
    finishShow();
  }

  public final void hide() {
    detach();
    applyFactor(-Math.ceil(owner.getExtent().getHeight()), true);
    owner.release();
  }
}
