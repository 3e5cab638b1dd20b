package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * The view of the IO area that shows the output and error output of the
 * debuggee as they come.
 */
public final class ConsoleView extends ViewBase
{
	private final JTextPane text = new JTextPane();

	/**
	 * Private: views are made only through show.
	 */
	private ConsoleView(final EditorActions owner)
	{
		super(owner);
		setName(Resources2.getString("console.title"));
		setLayout(new BorderLayout());
		text.setEditable(false);
		add(new JScrollPane(text), BorderLayout.CENTER);
	}

	@Override
	public final Object getKey()
	{
		return EditorActions.IO;
	}

	@Override
	public final Component getComponent()
	{
		return text;
	}

	/**
	 * Shows the console of a debuggee in the frame's console view, which is
	 * made the first time.
	 * @param frame the frame
	 * @param session the session of the frame
	 * @param debuggee the debuggee
	 */
	public static void show(final ViewFrame frame, final EditorActions session, final Debuggee debuggee)
	{
		ConsoleView view = null;
		// Reuses the first ConsoleView of the frame, so a frame keeps a single console view.
		for (final Iterator i = frame.allViews().iterator(); i.hasNext() && view == null;)
		{
			final Object next = i.next();
			if (next instanceof ConsoleView)
			{
				view = (ConsoleView) next;
			}
		}
		if (view == null)
		{
			view = new ConsoleView(session);
			// Both branches point the view at this debuggee's console, replacing any earlier
			// document.
			view.text.setDocument(debuggee.getConsole());
			session.setView(view);
		} else
		{
			view.text.setDocument(debuggee.getConsole());
			// An existing view is brought forward rather than added again.
			view.activate();
		}
	}
}
