package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;

import de.ralrotra.swing.Swing;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows the system properties of the debuggee.
 */
public final class PropertiesWindow
{
	private PropertiesWindow()
	{
	}

	/**
	 * Asks the debuggee for its system properties and shows them in a window.
	 * @param parent the parent of the window
	 * @param debuggee the debuggee
	 */
	public static void show(final Component parent, final Debuggee debuggee)
	{
		final String title = Resources2.getString("vm-properties.title");
		final Component view;
		try
		{
			// If the debuggee has died, the error is shown and no window opens.
			view = Swing.createPropertiesView(debuggee.getSystemProperties());
		} catch (final DebuggeeDiedException e)
		{
			BeepingOptionPane.showMessageDialog(parent, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The parent may itself be the window; otherwise its enclosing window, which may be null,
		// owns the dialog.
		final Window owner = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		// The dialog is not modal, so this method returns while the window stays open.
		final JDialog window = new JDialog(owner, title);
		window.getContentPane().add(new JScrollPane(view));
		window.setSize(600, 400);
		window.setLocationRelativeTo(parent);
		window.setVisible(true);
	}
}
