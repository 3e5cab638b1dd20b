/*
 * Editor view that places a CodeArea next to a line-number gutter and keeps both in step with the
 * model and the settings. Caret movements become change events only when the caret's line changes,
 * and gutter clicks are forwarded to every registered MouseHandler. Both kinds of listener sit in
 * the editor's one listener list. A ListenerBinder bound at the end of construction pushes new
 * units and settings into the gutter and the code area.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.BadLocationException;

public class CodeEditor extends ModelView
{
	private final ListenerBinder binder;
	public final CodeArea codeArea;
	private final LineNumberedPanel gutter;

	public CodeEditor(final AnnotatedLines unit, final SyntaxTokenizer scanner)
	{
		super(unit, new EditorSettings());
		Preconditions.requireNonNull("scanner", scanner);
		codeArea = new CodeArea(unit, appearance, scanner);
		codeArea.setName("codeArea");
		codeArea.addChangeListener(new ChangeListener()
		{
			// Line of the caret at the last notification, starting at 0; events fire only when the
			// new line differs, so typing within one line notifies nobody.
			private int lastLine = 0;

			@Override
			public final void stateChanged(final ChangeEvent e)
			{
				final int newLine = currentLine();
				if (lastLine != newLine)
				{
					// changeListenersOf and mouseListenersOf return the same listenerList, so
					// ChangeListeners and MouseHandlers share it and are told apart by class.
					for (final ChangeListener listener : changeListenersOf(CodeEditor.this).getListeners(ChangeListener.class))
					{
						listener.stateChanged(new ChangeEvent(CodeEditor.this));
					}
					lastLine = newLine;
				}
			}
		});
		gutter = new LineNumberedPanel(unit, appearance, codeArea.textPane.getMargin());
		gutter.setName("gutter");
		gutter.addMouseListener(new MouseAdapter()
		{
			@Override
			public final void mouseClicked(final MouseEvent e)
			{
				Object listeners[];
				// Swing listener lists store alternating class and listener slots, so stepping
				// down by two from length-2 visits each pair's class slot, newest first; with two
				// handlers the length is 4, giving i=2 and then i=0.
				for (int i = (listeners = mouseListenersOf(CodeEditor.this).getListenerList()).length - 2; i >= 0; i -= 2)
				{
					if (listeners[i] == MouseHandler.class)
					{
						((MouseHandler) listeners[i + 1]).handleMouse(e);
					}
				}
			}
		});
		codeArea.setGutter(gutter);
		add(codeArea);
		binder = new ListenerBinder(new EditorCallback()
		{

			@Override
			public final void onUnit(final AnnotatedLines unit)
			{
				gutterOf(CodeEditor.this).setModel(unit);
				codeAreaOf(CodeEditor.this).setModel(unit);
			}

			@Override
			public final void onChange(final EditorSettings settings)
			{
				gutterOf(CodeEditor.this).setAppearance(settings);
				codeAreaOf(CodeEditor.this).setAppearance(settings);
			}

			@Override
			public final void onIndex(final int line)
			{
			}

			@Override
			public final void onDone()
			{
			}
		});
		// Binding comes last, after the gutter and code area both exist, because the callbacks
		// reach into both.
		binder.bind(this);
	}

	public final void refresh()
	{
		codeArea.refresh();
	}

	public final void addMouseHandler(final MouseHandler listener)
	{
		Preconditions.requireNonNull("listener", listener);
		listenerList.add(MouseHandler.class, listener);
	}

	public final int getLineCount()
	{
		return codeArea.textPane.getLineCount();
	}

	/**
	 * Maps the caret offset to a line index. A BadLocationException trips the assertion when
	 * assertions are enabled; otherwise the method returns 0.
	 */
	public final int currentLine()
	{
		final CodeTextPane pane = codeArea.textPane;
		try
		{
			return pane.getLineOfOffset(pane.getCaretPosition());
		}
		catch (final BadLocationException e)
		{
			assert false : e;
		}
		return 0;
	}

	public final void goToLine(final int line)
	{
		codeArea.goToLine(line);
	}

	/**
	 * Ignores any line outside 0..getLineCount()-1, whereas goToLine passes every value on.
	 */
	public final void setLine(final int line)
	{
		if (line >= 0 && line < getLineCount())
		{
			goToLine(line);
		}
	}

	public final void toggleLine(final int line)
	{
		codeArea.toggleLine(line);
	}

	/**
	 * Converts a y coordinate to a row index through the gutter's line map.
	 */
	public final int lineAt(final int y)
	{
		return gutter.layout.lineMap.rowIndex(y);
	}

	public static EventListenerList changeListenersOf(final CodeEditor editor)
	{
		return editor.listenerList;
	}

	public static EventListenerList mouseListenersOf(final CodeEditor editor)
	{
		return editor.listenerList;
	}

	public static LineNumberedPanel gutterOf(final CodeEditor editor)
	{
		return editor.gutter;
	}

	public static CodeArea codeAreaOf(final CodeEditor editor)
	{
		return editor.codeArea;
	}
}
