/*
 * A menu item built from an Action that clears its icon each time its properties are configured
 * from that action.
 */
package unnamed;

import java.io.Serializable;

import javax.swing.Action;
import javax.swing.JMenuItem;

public final class IconlessMenuItem extends JMenuItem implements Serializable
{
	public IconlessMenuItem(Action a)
	{
		super(a);
	}

	@Override
	public final void configurePropertiesFromAction(Action a)
	{
		super.configurePropertiesFromAction(a);
		setIcon(null);
	}
}
