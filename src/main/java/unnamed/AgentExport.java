package unnamed;

import com.beltavan.mirror.impl.DebuggeeNatives;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Writes the agent library for this platform into a folder the user picks, so
 * that a program started by hand with it can be attached.
 */
public final class AgentExport
{
	private AgentExport()
	{
	}

	/**
	 * Asks for a folder and writes the agent library into it.
	 * @param parent the parent of the dialogs
	 */
	public static void export(final Component parent)
	{
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(Resources2.getString("agent-export.title"));
		// Cancel or a dialog error ends here with nothing written.
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		final File folder = chooser.getSelectedFile();
		// The same title serves the chooser and both result dialogs.
		final String title = Resources2.getString("agent-export.title");
		try
		{
			// A failed write is shown as an error dialog and stops the export before the success
			// message.
			DebuggeeNatives.extractAgentLibrary(Architecture.current(), OperatingSystem.current(), folder);
		} catch (final IOException e)
		{
			BeepingOptionPane.showMessageDialog(parent, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// This only builds the path for the message, from the agent name under the current library
		// naming.
		final File library = new File(folder, DebuggeeNatives.currentLibraryFileName(DebuggeeNatives.getAgentName()));
		JOptionPane.showMessageDialog(parent, MessageFormat.format(Resources2.getString("agent-export.done"),
				new Object[] { library.getAbsolutePath() }), title, JOptionPane.INFORMATION_MESSAGE);
	}
}
