package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * What the project entries of the File menu and the preferences entry do.
 */
public final class ProjectActions
{
	/**
	 * The key of the last project's path in the project preferences.
	 */
	private static final String LAST_PROJECT = "last-project";

	private ProjectActions()
	{
	}

	/**
	 * NEW_PROJECT: gives the session a new empty project.
	 */
	public static void newProject(final AbstractDebugSession session, final Component parent)
	{
		// Saves the current project before it is replaced. A failed save is reported but does not
		// stop the new project.
		saveIfAuto(session, parent);
		session.setProject(Project.createDefault());
	}

	/**
	 * OPEN_PROJECT: lets the user choose a project file and opens it.
	 */
	public static void openProject(final AbstractDebugSession session, final Component parent)
	{
		final JFileChooser chooser = createChooser(session);
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
		{
			// The old project is saved only once a file is chosen, so cancelling changes nothing.
			// If reading then fails, the old project stays in the session.
			saveIfAuto(session, parent);
			try
			{
				open(session, chooser.getSelectedFile());
			} catch (final IOException e)
			{
				showError(parent, "project.open-failed", e);
			}
		}
	}

	/**
	 * SAVE_PROJECT: writes the project to its file, or asks for one.
	 */
	public static void saveProject(final AbstractDebugSession session, final Component parent)
	{
		final Project project = session.getEditor();
		if (project.file == null)
		{
			saveProjectAs(session, parent);
		} else
		{
			save(project, project.file, parent);
		}
	}

	/**
	 * SAVE_PROJECT_AS: lets the user choose a file and writes the project to it.
	 */
	public static void saveProjectAs(final AbstractDebugSession session, final Component parent)
	{
		final JFileChooser chooser = createChooser(session);
		if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION)
		{
			File file = chooser.getSelectedFile();
			// Appends the extension when it is missing: "demo" becomes "demo.bvp".
			if (!FileUtils.hasExtension(file, Project.getFileExtension()))
			{
				file = new File(file.getPath() + "." + Project.getFileExtension());
			}
			if (save(session.getEditor(), file, parent))
			{
				// Remembered as the last project only if the write succeeded.
				getProjectNode().put(LAST_PROJECT, file.getPath());
			}
		}
	}

	/**
	 * PROJECT_SETTINGS: lets the user choose the project's source encoding.
	 */
	public static void showProjectSettings(final AbstractDebugSession session, final Component parent)
	{
		final ProjectModel model = session.getEditor().model;
		final EncodingComboBox encoding = EncodingComboBox.createDefault();
		encoding.setSelectedCharset(model.getCharset());
		final JPanel panel = new JPanel();
		panel.add(new JLabel(Resources2.getString("project-settings.encoding")));
		panel.add(encoding);
		if (JOptionPane.showConfirmDialog(parent, panel, Resources2.getString("project-settings.title"),
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
		{
			// Only OK changes the encoding; cancelling leaves the model as it was.
			model.setCharset(encoding.getSelectedCharset());
		}
	}

	/**
	 * SHOW_PREFERENCES_DIALOG: shows the user settings and keeps the changed ones;
	 * a value that the settings refuse is reported and asked for again.
	 */
	public static void showPreferences(final Component parent)
	{
		final UserSettings settings = UserSettings.instance;
		final JTextField tabWidth = new JTextField(String.valueOf(settings.getTabWidth()), 4);
		final JTextField includeCount = new JTextField(String.valueOf(settings.getFastRoleIncludeCount()), 4);
		final JCheckBox autoOpenSave = new JCheckBox(Resources2.getString("preferences.auto-open-save"), settings.isAutoOpenSave());
		final JPanel panel = new JPanel(new GridBagLayout());
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(2, 2, 2, 2);
		panel.add(new JLabel(Resources2.getString("preferences.tab-width")), constraints);
		panel.add(tabWidth, constraints);
		constraints.gridy = 1;
		panel.add(new JLabel(Resources2.getString("preferences.fast-role-include-count")), constraints);
		panel.add(includeCount, constraints);
		constraints.gridy = 2;
		constraints.gridwidth = 2;
		panel.add(autoOpenSave, constraints);
		// After a refused value, the dialog reopens with the user's entries, until the values are
		// accepted or the user cancels.
		while (JOptionPane.showConfirmDialog(parent, panel, Resources2.getString("preferences.title"), JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
		{
			try
			{
				// Text that is no number throws NumberFormatException, an
				// IllegalArgumentException, so it is reported like a refused value. Settings set
				// before the failing one keep their new values.
				settings.setTabWidth(Integer.parseInt(tabWidth.getText().trim()));
				settings.setFastRoleIncludeCount(Integer.parseInt(includeCount.getText().trim()));
				settings.setAutoOpenSave(autoOpenSave.isSelected());
				return;
			} catch (final IllegalArgumentException e)
			{
				BeepingOptionPane.showMessageDialog(parent, e.getMessage(), Resources2.getString("preferences.title"),
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * At start: opens the last project, if the user settings say so.
	 */
	public static void openLastProject(final AbstractDebugSession session)
	{
		final String path = getProjectNode().get(LAST_PROJECT, null);
		// Needs both the setting and a remembered path. A project that cannot be read is only
		// logged, and the session keeps its current project.
		if (UserSettings.instance.isAutoOpenSave() && path != null)
		{
			try
			{
				open(session, new File(path));
			} catch (final IOException e)
			{
				Resources2.logException(e);
			}
		}
	}

	/**
	 * At exit: saves the project, if the user settings say so, and remembers it as the last project.
	 */
	public static void saveOnExit(final AbstractDebugSession session, final Component parent)
	{
		final File file = session.getEditor().file;
		if (UserSettings.instance.isAutoOpenSave())
		{
			if (file == null)
			{
				// A project without a file is forgotten, so the next start does not reopen an
				// older project.
				getProjectNode().remove(LAST_PROJECT);
			} else if (save(session.getEditor(), file, parent))
			{
				getProjectNode().put(LAST_PROJECT, file.getPath());
			}
		}
	}

	/**
	 * Reads a project file and gives the project to the session.
	 */
	public static void open(final AbstractDebugSession session, final File file) throws IOException
	{
		session.setProject(Project.read(file));
		// Remembered only after the project has been read and given to the session.
		getProjectNode().put(LAST_PROJECT, file.getPath());
	}

	private static void saveIfAuto(final AbstractDebugSession session, final Component parent)
	{
		// A project never saved to a file is skipped here, so no file chooser is shown.
		if (UserSettings.instance.isAutoOpenSave() && session.getEditor().file != null)
		{
			save(session.getEditor(), session.getEditor().file, parent);
		}
	}

	private static boolean save(final Project project, final File file, final Component parent)
	{
		try
		{
			project.write(file);
			return true;
		} catch (final IOException e)
		{
			showError(parent, "project.save-failed", e);
			return false;
		}
	}

	private static JFileChooser createChooser(final AbstractDebugSession session)
	{
		final File file = session.getEditor().file;
		// Starts in the folder of the current project file; null gives the chooser's default
		// directory.
		final JFileChooser chooser = new JFileChooser(file != null ? file.getParentFile() : null);
		chooser.setFileFilter(ProjectFileFilter.getInstance());
		return chooser;
	}

	private static Preferences getProjectNode()
	{
		return UserSettings.instance.getProjectNode();
	}

	private static void showError(final Component parent, final String key, final IOException e)
	{
		// Shows the resource message, then the exception's own text on a second line.
		BeepingOptionPane.showMessageDialog(parent, Resources2.getString(key) + "\n" + e.getMessage(),
			Resources2.getString("project.title"), JOptionPane.ERROR_MESSAGE);
	}
}
