package unnamed;

public final class HyperlinkStateHandler implements ModelListener3 {
  private static final HyperlinkStateHandler instance;

  static {
    instance = new HyperlinkStateHandler();
  }

  private HyperlinkStateHandler() {
  }

  public final void onChanged(ChangeEvent2 change) {
    if (change.clickCount == 1) {
      ToggleButton link = (ToggleButton) change.getSource();
      change.markConsumed();
      ToggleButton.notifyAction(link);
    }
  }

  public final void onInserted(ChangeEvent2 change) {
    ToggleButton.setHoverState((ToggleButton) change.getSource(), true);
  }

  public final void onRemoved(ChangeEvent2 change) {
    ToggleButton.setHoverState((ToggleButton) change.getSource(), false);
  }

  public static HyperlinkStateHandler getInstance() {
    return instance;
  }
}
