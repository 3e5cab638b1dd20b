/*
 * Button that never takes focus and, after it copies an action's properties, clears the text and
 * the mnemonic so its label shows neither.
 */
package unnamed;

import java.io.Serializable;

import javax.swing.Action;
import javax.swing.JButton;

public final class ToolbarButton extends JButton implements Serializable {
	public ToolbarButton() {
		setFocusable(false);
	}
	public ToolbarButton(final Action action) {
		super(action);
		setFocusable(false);
	}
	
	@Override
	public final void configurePropertiesFromAction(final Action action) {
		super.configurePropertiesFromAction(action);
		
		final String description =(String)action.getValue(Action.SHORT_DESCRIPTION);
		final String name = (String)action.getValue(Action.NAME);
		
		// without a description the action's name becomes the tool tip
		if(description == null && name != null) {
			setToolTipText(name);
		}

		// This runs after super has copied the action's name, so the text is cleared last and
		// stays empty.
		setText("");
		setMnemonic(java.awt.event.KeyEvent.VK_UNDEFINED);
	}
}
