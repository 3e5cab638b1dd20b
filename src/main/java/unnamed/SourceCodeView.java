package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Shows a source file, coloured and with line numbers, in the settings of the source tabs,
 * with the breakpoints of the session's project in its gutter.
 */
public final class SourceCodeView extends ViewBase
{
	public final DataSource source;
	public final BreakpointCodeEditor breakpointEditor;
	public final CodeEditor editor;

	/**
	 * Asks for a line number and goes to that line.
	 */
	public final Action goToLineAction = new AbstractAction()
	{
		public final void actionPerformed(final ActionEvent event)
		{
			final String line = JOptionPane.showInputDialog(SourceCodeView.this, Resources2.getString("goto-line.prompt"),
				Integer.valueOf(editor.currentLine() + 1));
			if (line != null)
			{
				try
				{
					editor.setLine(Integer.parseInt(line.trim()) - 1);
				} catch (final NumberFormatException e)
				{
					// not a line number: stay where we are
				}
			}
		}
	};

	private final Action copyAction = new AbstractAction()
	{
		public final void actionPerformed(final ActionEvent event)
		{
			editor.codeArea.textPane.copy();
		}
	};

	private final Action printAction = new AbstractAction()
	{
		public final void actionPerformed(final ActionEvent event)
		{
			try
			{
				editor.codeArea.textPane.print();
			} catch (final PrinterException e)
			{
				// A printing failure is shown to the user and does not leave the view.
				JOptionPane.showMessageDialog(SourceCodeView.this, e.getMessage(), getName(), JOptionPane.ERROR_MESSAGE);
			}
		}
	};

	/**
	 * @param source the source file
	 * @param session the session
	 * @throws IOException if the file cannot be read
	 */
	public SourceCodeView(final DataSource source, final EditorActions session) throws IOException
	{
		super(session);
		this.source = source;
		setName(source.getName());
		// The gutter shows this file's breakpoints from the session editor's breakpoint model.
		breakpointEditor = new BreakpointCodeEditor(new BreakpointManager2(source, session.getEditor().breakpointModel), SyntaxTokenizer.INSTANCE);
		breakpointEditor.setAppearance(UserSettings.instance.sourceTabModel);
		editor = breakpointEditor.sourceView;
		setLayout(new BorderLayout());
		add(breakpointEditor);
		getActionMap().put("go-to-line", goToLineAction);
		// Ctrl+L works while focus is anywhere inside this view.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("control L"), "go-to-line");
	}

	@Override
	public final Component getComponent()
	{
		return editor.codeArea.textPane;
	}

	@Override
	public final Action getAction(final Object key)
	{
		// Only copy and print are served here.
		return EditorActions.COPY.equals(key) ? copyAction : EditorActions.PRINT.equals(key) ? printAction : null;
	}
}
