/*
 * A modal dialog with three ways to start a debuggee. For the chosen way it shows one text field
 * per connector argument. On start it copies the texts into the connector's argument map, then
 * launches or connects in a SwingWorker. startOrContinue is the entry point: when isEditable is
 * true it resumes the debuggee and opens no dialog. The last texts and the last chosen way are
 * kept in static fields, so the next dialog opens with them. showArguments must run before start,
 * because it sets connector, arguments and fields, and start reads them.
 */
package unnamed;

import com.beltavan.mirror.ControlException;
import com.beltavan.mirror.connect.ConnectionException;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

/**
 * Starts a debug session: the user picks how to start the debuggee (launch a
 * Java program, attach by host and port, attach by local socket key) and fills
 * in the connector's arguments; or continues the suspended debuggee of the
 * running session.
 */
public final class StartSessionDialog extends JDialog
{
	/**
	 * The ways to start: the key of the name, and the arguments shown.
	 */
	private static final String[][] CHOICES = {
		{ "session.launch", "main", "classpath", "arguments", "suspend" },
		{ "session.attach-socket", "host", "port" },
		{ "session.attach-key", "key" } };

	/**
	 * The texts last entered, by choice and argument name.
	 */
	private static final Map lastTexts = new HashMap();

	/**
	 * The way to start last chosen.
	 */
	private static int lastChoice;

	private final AbstractDebugSession session;
	private final JComboBox choice = new JComboBox();
	private final JPanel form = new JPanel(new GridBagLayout());
	private final JButton ok = new JButton(Resources2.getString("session.start"));
	/**
	 * Holds one text field per argument of the chosen way, in CHOICES order, so field i - 1
	 * belongs to the argument named chosen[i].
	 */
	private final List fields = new ArrayList();
	private ConnectorSupport connector;
	/**
	 * The connector's argument map, looked up by argument name; showArguments replaces it whenever
	 * the way changes.
	 */
	private Map arguments;

	private StartSessionDialog(final ViewFrame frame, final AbstractDebugSession session)
	{
		super(frame, Resources2.getString("session.title"), true);
		this.session = session;
		for (int i = 0; i < CHOICES.length; i++)
		{
			choice.addItem(Resources2.getString(CHOICES[i][0]));
		}
		choice.setSelectedIndex(lastChoice);
		choice.addActionListener(new ActionListener()
		{
			public final void actionPerformed(final ActionEvent event)
			{
				showArguments();
			}
		});
		final JButton cancel = new JButton(Resources2.getString("session.cancel"));
		cancel.addActionListener(new ActionListener()
		{
			public final void actionPerformed(final ActionEvent event)
			{
				dispose();
			}
		});
		ok.addActionListener(new ActionListener()
		{
			public final void actionPerformed(final ActionEvent event)
			{
				start();
			}
		});
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		getContentPane().add(choice, BorderLayout.NORTH);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in a field runs start through the default button.
		getRootPane().setDefaultButton(ok);
		showArguments();
	}

	/**
	 * Starts a session if there is none, else continues the suspended debuggee.
	 * @param frame the main window, which shows the threads and the console
	 * @param session its session
	 */
	public static void startOrContinue(final ViewFrame frame, final AbstractDebugSession session)
	{
		if (session.isEditable())
		{
			try
			{
				// Resume failures are reported through the session's selection, and the method
				// returns without opening a dialog.
				session.getDebuggee().getExecutionControl().resume();
			} catch (final ControlException e)
			{
				session.getSelection().showError(e.getMessage());
			}
			return;
		}
		final StartSessionDialog dialog = new StartSessionDialog(frame, session);
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}

	// shows the arguments of the chosen way to start
	private void showArguments()
	{
		// The combo items were added in CHOICES order, so the selected index picks the matching
		// row directly.
		final String[] chosen = CHOICES[choice.getSelectedIndex()];
		form.removeAll();
		fields.clear();
		connector = null;
		try
		{
			// Only host-and-port uses a SocketConnector; launching and attaching by key both use a
			// LocalSocketConnector. If the connector cannot be made, the form shows just the error
			// label and start stays disabled.
			connector = chosen == CHOICES[1] ? (ConnectorSupport) new SocketConnector() : new LocalSocketConnector();
		} catch (final ConnectionException e)
		{
			form.add(new JLabel(e.getMessage()));
		}
		ok.setEnabled(connector != null);
		if (connector != null)
		{
			arguments = connector.getArguments();
			final GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(2, 2, 2, 2);
			c.anchor = GridBagConstraints.WEST;
			// Index 0 holds the name key, so arguments start at 1; using i as the grid row keeps
			// each label beside its field.
			for (int i = 1; i < chosen.length; i++)
			{
				// Earlier texts are keyed by way and argument, for example "session.attach-socket"
				// + "." + "port".
				final String text = (String) lastTexts.get(chosen[0] + "." + chosen[i]);
				final JTextField field = new JTextField(text != null ? text : initialText(arguments.get(chosen[i])), 30);
				c.gridy = i;
				c.gridx = 0;
				c.fill = GridBagConstraints.NONE;
				c.weightx = 0;
				form.add(new JLabel(Resources2.getString("session.argument." + chosen[i])), c);
				c.gridx = 1;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1;
				form.add(field, c);
				fields.add(field);
			}
		}
		form.revalidate();
		form.repaint();
		pack();
	}

	private static String initialText(final Object argument)
	{
		if (argument instanceof IntegerArgument)
		{
			final IntegerArgument number = (IntegerArgument) argument;
			// An integer argument shows its value only when the argument accepts that value,
			// otherwise the field starts empty.
			return number.isValid(number.getValue()) ? String.valueOf(number.getValue()) : "";
		}
		// Any argument that is not an IntegerArgument is cast as a StringArgument; a null value
		// becomes an empty field.
		final String value = ((StringArgument) argument).getValue();
		return value != null ? value : "";
	}

	// sets the arguments from the fields and starts the session in the background
	private void start()
	{
		final String[] chosen = CHOICES[choice.getSelectedIndex()];
		for (int i = 1; i < chosen.length; i++)
		{
			final String text = ((JTextField) fields.get(i - 1)).getText();
			final Object argument = arguments.get(chosen[i]);
			if (argument instanceof IntegerArgument)
			{
				try
				{
					((IntegerArgument) argument).setValue(text);
				} catch (final NumberFormatException e)
				{
					// Stops at the first field that is not a number and leaves the dialog open.
					// The fields before it have already been written to the argument map and to
					// lastTexts.
					session.getSelection().showError("invalid value for <" + chosen[i] + ">: " + text);
					return;
				}
			} else
			{
				((StringArgument) argument).setValue(text);
			}
			lastTexts.put(chosen[0] + "." + chosen[i], text);
		}
		// The way is remembered only after every field has been accepted.
		lastChoice = choice.getSelectedIndex();
		dispose();
		final ViewFrame frame = (ViewFrame) getOwner();
		final ConnectorSupport starting = connector;
		final Map startArguments = arguments;
		// The row is compared by identity with the launch row of CHOICES to choose between launch
		// and connect.
		final boolean launch = chosen == CHOICES[0];
		// The wait cursor stays until done puts the default cursor back, whether the start
		// succeeds or fails.
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new SwingWorker()
		{
			@Override
			protected final Object doInBackground() throws Exception
			{
				// Runs off the event thread; the launch path needs the connector to also be a
				// Connector.
				return launch ? ((Connector) starting).launch(startArguments) : starting.connect(startArguments);
			}

			@Override
			protected final void done()
			{
				frame.setCursor(Cursor.getDefaultCursor());
				final Debuggee debuggee;
				try
				{
					debuggee = (Debuggee) get();
				} catch (final ExecutionException e)
				{
					final Throwable cause = e.getCause();
					// Shows the cause's message, or its text when the message is null; the session
					// is not started.
					session.getSelection().showError(cause.getMessage() != null ? cause.getMessage() : cause.toString());
					return;
				} catch (final InterruptedException e)
				{
					// If the wait is interrupted, the start is dropped without any message.
					return;
				}
				// Only after a debuggee has been obtained is the session started and its thread
				// tree and console shown.
				session.startSession(debuggee);
				ThreadTreeView.show(frame, session, debuggee);
				ConsoleView.show(frame, session, debuggee);
			}
		}.execute();
	}
}
