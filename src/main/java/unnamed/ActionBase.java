/*
 * Base for Swing actions that take their name, icon, mnemonic and accelerator from localized
 * resources by key.
 */
package unnamed;

import javax.swing.AbstractAction;

public abstract class ActionBase extends AbstractAction {
    
  public ActionBase(MainFrame frame, String name) {
    final Localizer localizer = Resources2.getLocalizer();
    localizer.localizeAction(name, this);
  }

}
