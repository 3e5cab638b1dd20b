/*
 * Container that holds exactly one content figure styled as a hyperlink. The content's appearance
 * is resolved from s_styles as "link-hover" while hovered and active, and as "link-normal"
 * otherwise. The shared HyperlinkStateHandler drives hovering and clicks through the static
 * setHoverState and notifyAction. fireAction sends an ActionEvent with actionCommand to the
 * listeners only while the button is active, and public add is blocked, so content is set only
 * through the constructor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A container that can trigger events.
 * This is basically a hyperlink styled layouter.
 */
public final class ToggleButton extends Container {
  public static final String[] s_styleClasses = {
    "link-normal",
    "link-hover"
  };
  
  public static final Theme2 s_styles;
  
  static {
    // Base theme with one empty sub-theme per style class, frozen against later changes.
    s_styles = new Theme2();
    s_styles.put("link-normal", new Theme2());
    s_styles.put("link-hover", new Theme2());
    
    s_styles.freeze();
  }
  
  /**
   * Keeps updateLink from touching content while the constructor runs, before the content is
   * attached.
   */
  private boolean initialized = false;
  private Figure content;
  private boolean hovered;
  /**
   * Starts active, so hover styling and actions work at once.
   */
  private boolean active = true;
  /**
   * May be set at will.
   */
  public String actionCommand;
  
  public final void addActionListener(ActionListener listener) {
    listeners.addActionListener(listener);
  }
  
  public ToggleButton(Figure content, Theme2 style) {
    // Set while initialized is still false, so no link update runs yet.
    setAppearance(style);
    
    initialized = true;
    
    addMouseListener(HyperlinkStateHandler.getInstance());
    attach(content);
  }
  
  public final void add(Figure fig) {
    // The single child can be set only by the constructor through attach.
    throw new UnsupportedOperationException();
  }
  
  private void attach(Figure fig) {
    // Calls the superclass add directly to get past the blocked override.
    super.add(fig);
    content = fig;
    updateLink();
    fig.commitLayout();
  }
  
  private void setHovered(boolean hovered) {
    this.hovered = hovered;
    updateLink();
  }

  private void updateLink() {
    // An inactive link always uses the normal style, even while hovered.
    if (initialized)
      content.setAppearance(appearance().resolveTheme(s_styles, hovered && active ? "link-hover" : "link-normal"));
  }
  
  public final void remove(Figure fig) {
    // After removal, childCount returns 0.
    content = null;
    super.remove(fig);
  }
  
  public final Figure childAt(int index) {
    if (index < childCount())
      return content;
    else
      throw new IndexOutOfBoundsException();
  }

  public final int childCount() {
    return content != null ? 1 : 0;
  }
  
  public final void childLayoutCommitted(Figure fig) {
    // The child sits at the origin with its layout size, and the container takes the same size.
    fig.setBounds(0.0, 0.0, fig.getLayoutBounds().getWidth(), fig.getLayoutBounds().getHeight());
    setLayoutSize(fig.getWidth(), fig.getHeight());
  }

  private void fireAction() {
    if (active)
      listeners.fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
  }
  
  public final void onThemeValueChanged(String what, Theme2 scope, Object old, Object value) {
    super.onThemeValueChanged(what, scope, old, value);
    
    // Reacts only to changes in this button's own appearance scope.
    if (scope == appearance())
      updateLink();
  }
  
  public final void onThemeChanged(String name, Theme2 old, Theme2 replacement) {
    super.onThemeChanged(name, old, replacement);
    
    if (replacement == appearance())
      updateLink();
  }
  
  public final void setActive(boolean active) {
    this.active = active;
    updateLink();
  }
  
  /**
   * These static entry points let the handler reach the private fireAction and setHovered.
   */
  public static void notifyAction(ToggleButton link) {
    link.fireAction();
  }

  public static void setHoverState(ToggleButton link, boolean hovered) {
    link.setHovered(hovered);
  }
}
