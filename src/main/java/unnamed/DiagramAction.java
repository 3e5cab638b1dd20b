package unnamed;

import javax.swing.AbstractAction;

public abstract class DiagramAction extends AbstractAction {
      
  /**
   * Constructs a diagram action.
   * 
   * @param key                 resource key of the action to create.
   */
  
  public DiagramAction(DiagramComponent diagram, String key) {
    // Localizes this action from the resource bundle entry named by key.
    DiagramResources.getBundleStrings().localizeAction(key, this);
  }
  
}
