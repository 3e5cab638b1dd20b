/*
 * Forwards a role selector's action command, parsed as an Integer role id, to the system's role
 * selector.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class RoleClickListener
  implements ActionListener
{
      
  private final SequenceSystem system;

  private RoleClickListener(SequenceSystem system)
  {
    super();
    this.system = system;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    
    // A non-numeric or null command throws NumberFormatException here.
    Integer role = new Integer(e.getActionCommand());
    system.roleSelector.selectRole(role);
    
  }
  
  public RoleClickListener(SequenceSystem system, ConstructorTag tag)
  {
    this(system);
  }
  
}
