package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The buttons of the roles of a sequence diagram, one a role; a click selects
 * the role through the {@link Selector} of the diagram.
 */
public final class RolePanel extends JPanel {

	/**
	 * Selects the role whose button has been clicked.
	 */
	public interface Selector {
		void selectRole(Integer role);
	}

	public RolePanel() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 2));
	}

	/**
	 * Adds the button of a role.
	 * @param role the role, the action command of the button
	 * @param name the name shown
	 * @param listener the listener of the diagram's role buttons
	 */
	public final void addRole(Integer role, String name, ActionListener listener) {
		JButton button = new JButton(name);
		button.setActionCommand(String.valueOf(role));
		button.addActionListener(listener);
		add(button);
		revalidate();
		repaint();
	}

	/**
	 * Removes the buttons of all roles.
	 */
	public final void clearRoles() {
		removeAll();
		revalidate();
		repaint();
	}
}
