/*
 * Shows a modal message dialog from one shared instance. A JOptionPane is built for the message
 * and wrapped in a dialog that has no parent and is titled by the message type. showInfo uses only
 * the information type.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public final class InfoDialog extends MessageDialogBase
{
	public static final InfoDialog INSTANCE = new InfoDialog();

	private InfoDialog()
	{
	}

	private static JOptionPane newOptionPane(final String message, final int messageType)
	{
		return new JOptionPane(message, messageType);
	}

	private JDialog createDialog(final String message, final int messageType)
	{
		Preconditions.requireNonNull("message", message);
		String title = null;
		switch (messageType)
		{
		// Information and warning types take titles from infoTitle and warningTitle. Any other
		// type trips the assertion when assertions are enabled; otherwise the title stays null.
		case JOptionPane.INFORMATION_MESSAGE:
			title = infoTitle();
			break;

		case JOptionPane.WARNING_MESSAGE:
			title = warningTitle();
			break;

		default:
			assert false;
			break;
		}
		return newOptionPane(message, messageType).createDialog(null, title);
	}

	private void showDialog(final String message, final int messageType)
	{
		final JDialog dialog = createDialog(message, messageType);
		dialog.setVisible(true);
	}

	public final void showInfo(final String message)
	{
		showDialog(message, JOptionPane.INFORMATION_MESSAGE);
	}
}
