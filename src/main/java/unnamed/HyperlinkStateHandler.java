/*
 * One shared, stateless mouse listener for ToggleButton figures: a single click consumes the event
 * and fires the button's action, and entering or leaving the button toggles its hover style.
 */
package unnamed;

public final class HyperlinkStateHandler implements FigureMouseListener {
  private static final HyperlinkStateHandler instance;

  static {
    instance = new HyperlinkStateHandler();
  }

  private HyperlinkStateHandler() {
  }

  public final void mouseEvent(FigureMouseEvent change) {
    // Only the first click of a sequence fires, so a double click triggers the action once.
    if (change.clickCount == 1) {
      // The event source must be a ToggleButton, or the cast fails.
      ToggleButton link = (ToggleButton) change.getSource();
      change.markConsumed();
      ToggleButton.notifyAction(link);
    }
  }

  public final void mouseEntered(FigureMouseEvent change) {
    ToggleButton.setHoverState((ToggleButton) change.getSource(), true);
  }

  public final void mouseExited(FigureMouseEvent change) {
    ToggleButton.setHoverState((ToggleButton) change.getSource(), false);
  }

  public static HyperlinkStateHandler getInstance() {
    return instance;
  }
}
