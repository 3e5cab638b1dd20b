/*
 * Builds the main window: three view areas in split panes, a menu bar from the MENUS table, and
 * the debug session that drives which menu entries are enabled. Each menu entry becomes a
 * MenuCommand sorted into one of two lists: entries whose action has a value forward to the
 * same-keyed action of the active view, and the rest run perform. View entries are re-pointed
 * whenever the active view or one of its actions changes; the other entries are re-checked by
 * isAvailable whenever the session state changes. Closing the window goes through the same EXIT
 * path as the menu.
 */
package unnamed;

import de.ralrotra.utils.Utils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

/**
 * The main window: the view areas, the menu bar and the debug session.
 */
public final class MainFrame extends ViewFrame implements DebugSessionController
{
	/**
	 * The menus of the menu bar, each with its entries; <code>null</code> stands for a separator.
	 */
	private static final Object[][] MENUS = {
		{ "file", MenuAction.NEW_PROJECT, MenuAction.OPEN_PROJECT, MenuAction.SAVE_PROJECT, MenuAction.SAVE_PROJECT_AS, null,
			MenuAction.PROJECT_SETTINGS, null, MenuAction.PRINT, null, MenuAction.EXIT },
		{ "edit", MenuAction.CUT, MenuAction.COPY, MenuAction.PASTE, MenuAction.DELETE, null, MenuAction.SHOW_PREFERENCES_DIALOG },
		{ "diagram", MenuAction.NEW_STRUCTURE_DIAGRAM },
		{ "debug", MenuAction.START_OR_CONTINUE_SESSION, MenuAction.FINISH_SESSION, null, MenuAction.EXPORT_AGENT_LIBRARY,
			MenuAction.SHOW_VIRTUAL_MACHINE_PROPERTIES },
		{ "help", MenuAction.SHOW_TUTORIAL, MenuAction.SHOW_HOWTO, null, MenuAction.START_LICENSE_WIZARD, MenuAction.SHOW_ABOUT_DIALOG } };

	/**
	 * The session of this window.
	 */
	public final DebugSession session = new DebugSession(this);

	private final ViewTabs mainArea = new ViewTabs();
	private final ViewTabs infoArea = new ViewTabs();
	private final ViewTabs ioArea = new ViewTabs();

	/**
	 * The menu entries that act on the active view through its action of their key.
	 */
	private final List<MenuCommand> viewCommands = new ArrayList<MenuCommand>();

	/**
	 * The other menu entries, whose enabled state follows the session state.
	 */
	private final List<MenuCommand> commands = new ArrayList<MenuCommand>();

	/**
	 * Follows the enabled state of the active view's actions.
	 */
	private final PropertyChangeListener viewActionListener = new PropertyChangeListener()
	{
		public final void propertyChange(final PropertyChangeEvent event)
		{
			followActiveView();
		}
	};

	public MainFrame()
	{
		setTitle("beltaVan");
		attach(mainArea);
		attach(infoArea);
		attach(ioArea);
		final JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, infoArea, mainArea);
		top.setDividerLocation(250);
		final JSplitPane all = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, ioArea);
		all.setResizeWeight(0.8);
		all.setDividerLocation(480);
		getContentPane().add(all, BorderLayout.CENTER);
		// The menu bar is built here because each MenuCommand adds itself to viewCommands or
		// commands and asks isAvailable, which reads session; those fields are set by their
		// initializers before this body runs.
		setJMenuBar(createMenuBar());
		addPropertyChangeListener("activeView", new PropertyChangeListener()
		{
			public final void propertyChange(final PropertyChangeEvent event)
			{
				followActiveView();
			}
		});
		// With DO_NOTHING_ON_CLOSE the window stays open until EXIT has saved the project,
		// disposed the frame and ended the process.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public final void windowClosing(final WindowEvent event)
			{
				perform(MenuAction.EXIT);
			}
		});
		session.addPropertyListener(new PropertyChangeListener()
		{
			public final void propertyChange(final PropertyChangeEvent event)
			{
				// Only "sessionState" changes are acted on, and only the entries in commands are
				// updated; view entries follow the active view instead.
				if ("sessionState".equals(event.getPropertyName()))
				{
					for (final MenuCommand command : commands)
					{
						command.setEnabled(isAvailable(command.action));
					}
				}
			}
		});
		session.registerView(SourceCodeBreakpoint.class, SourceCodeViewFactory.instance);
		session.registerView(ThreadReference.class, DynamicCodeViewFactory.instance);
		// ThreadReference gets two factories, one for the dynamic code view and one for the
		// sequence view.
		session.registerView(ThreadReference.class, SequenceViewFactory.instance);
		session.registerView(ReferenceType[].class, StructureViewFactory.instance);
		final SourceCentralView sources = new SourceCentralView(session);
		addView(sources);
		addView(new BreakpointsTab(session));
		addView(new ReferenceTypeView(session));
		addView(new StringValuePanel(session));
		// The source view is activated after all views are added, so it starts as the active one.
		sources.activate();
		ProjectActions.openLastProject(session);
		setSize(1000, 700);
		WindowUtils.centerOnScreen(this);
		WindowUtils.persistFrame(this, Preferences.userRoot().node("com/beltavan/stand-alone/main-window"));
	}

	private JMenuBar createMenuBar()
	{
		final JMenuBar bar = new JMenuBar();
		for (final Object[] entries : MENUS)
		{
			// The first element of each MENUS row is the menu's key, which the localizer turns
			// into its label; the rest are actions or null separators.
			final JMenu menu = new JMenu((String) entries[0]);
			Resources2.getLocalizer().localizeMenuItem(menu);
			for (int i = 1; i < entries.length; i++)
			{
				if (entries[i] == null)
				{
					menu.addSeparator();
				} else
				{
					menu.add(new MenuCommand((MenuAction) entries[i]));
				}
			}
			bar.add(menu);
		}
		return bar;
	}

	/**
	 * Points the menu entries that act on a view at the actions of the active view.
	 */
	private void followActiveView()
	{
		for (final MenuCommand command : viewCommands)
		{
			if (command.viewAction != null)
			{
				// The listener is taken off the previous view's action first, so actions of views
				// no longer active stop triggering updates and the listener is not added twice to
				// the same action.
				command.viewAction.removePropertyChangeListener(viewActionListener);
			}
			// The view action is looked up by the action's value; with no active view, or a view
			// lacking that key, it is null and the entry is disabled.
			command.viewAction = activeView != null ? activeView.getAction(command.action.value) : null;
			if (command.viewAction != null)
			{
				command.viewAction.addPropertyChangeListener(viewActionListener);
			}
			command.setEnabled(command.viewAction != null && command.viewAction.isEnabled());
		}
	}

	private static String keyOf(final MenuAction action)
	{
		// The key is the constant's name in lower case with hyphens, e.g. SAVE_PROJECT_AS gives
		// "save-project-as".
		return action.name().toLowerCase().replace('_', '-');
	}

	public final List viewAreas()
	{
		return Arrays.asList(mainArea, infoArea, ioArea);
	}

	@Override
	public final ViewContainer areaFor(final Object key)
	{
		// INFO goes to the left area and IO to the bottom one; any other key, null included, goes
		// to the main area.
		return EditorActions.INFO.equals(key) ? infoArea : EditorActions.IO.equals(key) ? ioArea : mainArea;
	}

	public final void showError(final String message)
	{
		BeepingOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns whether the action can be carried out now.
	 */
	private boolean isAvailable(final MenuAction action)
	{
		switch (action)
		{
		case START_OR_CONTINUE_SESSION:
			// Starting or continuing is offered only when no debuggee is alive or the session can
			// be resumed.
			return session.sessionState.equals(ResumeState.NOT_ALIVE) || session.sessionState.equals(ResumeState.RESUMABLE);
		case FINISH_SESSION:
		case SHOW_VIRTUAL_MACHINE_PROPERTIES:
		case NEW_STRUCTURE_DIAGRAM:
			return session.isEditable();
		case NEW_PROJECT:
		case OPEN_PROJECT:
		case SAVE_PROJECT:
		case SAVE_PROJECT_AS:
		case PROJECT_SETTINGS:
		case SHOW_PREFERENCES_DIALOG:
		case EXIT:
		case SHOW_TUTORIAL:
		case SHOW_HOWTO:
		case SHOW_ABOUT_DIALOG:
		case START_LICENSE_WIZARD:
		case EXPORT_AGENT_LIBRARY:
			return true;
		// Actions not listed here are reported unavailable.
		default:
			return false;
		}
	}

	/**
	 * Carries out a menu action.
	 * @param action the action
	 */
	public final void perform(final MenuAction action)
	{
		switch (action)
		{
		case NEW_PROJECT:
			ProjectActions.newProject(session, this);
			break;
		case OPEN_PROJECT:
			ProjectActions.openProject(session, this);
			break;
		case SAVE_PROJECT:
			ProjectActions.saveProject(session, this);
			break;
		case SAVE_PROJECT_AS:
			ProjectActions.saveProjectAs(session, this);
			break;
		case PROJECT_SETTINGS:
			ProjectActions.showProjectSettings(session, this);
			break;
		case SHOW_PREFERENCES_DIALOG:
			ProjectActions.showPreferences(this);
			break;
		case EXIT:
			// The project is saved before the frame is disposed and the process ends; System.exit
			// does not return, so the break is never reached.
			ProjectActions.saveOnExit(session, this);
			dispose();
			System.exit(0);
			break;
		case START_OR_CONTINUE_SESSION:
			StartSessionDialog.startOrContinue(this, session);
			break;
		case FINISH_SESSION:
			session.getDebuggee().terminate();
			break;
		case EXPORT_AGENT_LIBRARY:
			AgentExport.export(this);
			break;
		case NEW_STRUCTURE_DIAGRAM:
			// An empty ReferenceType array is stored under the structure view factory, the one
			// registered for ReferenceType[] above.
			session.setProperty(StructureViewFactory.instance, new ReferenceType[0]);
			break;
		case SHOW_VIRTUAL_MACHINE_PROPERTIES:
			PropertiesWindow.show(this, session.getDebuggee());
			break;
		case SHOW_TUTORIAL:
			HelpFrame.showPage("tutorial.html");
			break;
		case SHOW_HOWTO:
			HelpFrame.showPage("howto.html");
			break;
		case SHOW_ABOUT_DIALOG:
			new AboutDialog(this, true).setVisible(true);
			break;
		case START_LICENSE_WIZARD:
			new InstallerPanels(Utils.getLicenseModel(), this).setVisible(true);
			break;
		default:
			break;
		}
	}

	/**
	 * The action of a menu entry.
	 */
	private final class MenuCommand extends ActionBase
	{
		final MenuAction action;

		/**
		 * The active view's action that an entry with a value acts through.
		 */
		Action viewAction;

		MenuCommand(final MenuAction action)
		{
			super(MainFrame.this, keyOf(action));
			this.action = action;
			// An action with a value starts disabled until followActiveView finds a matching view
			// action; any other gets its state from isAvailable now.
			if (action.hasValue())
			{
				viewCommands.add(this);
				setEnabled(false);
			} else
			{
				commands.add(this);
				setEnabled(isAvailable(action));
			}
		}

		public final void actionPerformed(final ActionEvent event)
		{
			if (action.hasValue())
			{
				// Entries with a value hand the event to the active view's action found by
				// followActiveView.
				viewAction.actionPerformed(event);
			} else
			{
				perform(action);
			}
		}
	}
}
