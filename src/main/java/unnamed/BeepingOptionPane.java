/*
 * Sounds the default toolkit's beep and then shows a standard message dialog, so the sound plays
 * before the modal dialog blocks.
 */
package unnamed;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.JOptionPane;

public final class BeepingOptionPane extends JOptionPane
{
	public static void showMessageDialog(final Component parentComponent, final Object message, final String title, final int messageType)
	{
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		toolkit.beep();
		JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}
}
