package unnamed;

import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * The coloured source text of a {@link CodeEditor}, scrolled, with the gutter beside it.
 */
public final class CodeArea extends ModelView
{
	public final CodeTextPane textPane;
	private final CodeDocument document;
	private final JScrollPane scrollPane;

	public CodeArea(final AnnotatedLines unit, final EditorSettings settings, final SyntaxTokenizer tokenizer)
	{
		super(unit, settings);
		document = new CodeDocument(settings, tokenizer);
		textPane = new CodeTextPane(this, document);
		scrollPane = new JScrollPane(textPane);
		add(scrollPane);
		textPane.addCaretListener(new CaretListener()
		{
			public final void caretUpdate(final CaretEvent e)
			{
				textPane.repaint();
				final ChangeEvent event = new ChangeEvent(CodeArea.this);
				for (final ChangeListener listener : listenerList.getListeners(ChangeListener.class))
				{
					listener.stateChanged(event);
				}
			}
		});
		new ListenerBinder(new EditorCallback()
		{
			public final void onUnit(final AnnotatedLines unit)
			{
				showSource(unit);
			}

			public final void onChange(final EditorSettings settings)
			{
				final int caret = textPane.getCaretPosition();
				document.setSettings(settings);
				textPane.setCaretPosition(Math.min(caret, document.getLength()));
				applyTabs();
			}

			public final void onIndex(final int line)
			{
				textPane.repaint();
			}

			public final void onDone()
			{
				applyTabs();
			}
		}).bind(this);
		applyTabs();
		showSource(unit);
	}

	/**
	 * Shows the lines, from the first one on.
	 */
	private void showSource(final AnnotatedLines unit)
	{
		document.setSource(unit);
		textPane.setCaretPosition(0);
	}

	/**
	 * Sets the tab stops of the text to the tab width of the settings.
	 */
	private void applyTabs()
	{
		textPane.setFont(appearance.font);
		final FontMetrics metrics = textPane.getFontMetrics(appearance.font);
		final TabStop[] stops = new TabStop[64];
		for (int i = 0; i < stops.length; i++)
		{
			stops[i] = new TabStop((i + 1) * appearance.tabWidth * metrics.charWidth(' '));
		}
		StyleConstants.setTabSet(document.getStyle(StyleContext.DEFAULT_STYLE), new TabSet(stops));
		// the document tells its views of the new style later: paint them after that
		SwingUtilities.invokeLater(new Runnable()
		{
			public final void run()
			{
				textPane.revalidate();
				textPane.repaint();
			}
		});
	}

	/**
	 * Shows the gutter beside the text.
	 */
	public final void setGutter(final LineNumberedPanel gutter)
	{
		scrollPane.setRowHeaderView(gutter);
	}

	/**
	 * Adds a listener that is told when the caret moves.
	 */
	public final void addChangeListener(final ChangeListener listener)
	{
		listenerList.add(ChangeListener.class, listener);
	}

	/**
	 * Colours the lines anew.
	 */
	public final void refresh()
	{
		showSource(model);
	}

	/**
	 * Puts the caret at the start of the line and scrolls the line into the middle of the view.
	 */
	public final void goToLine(final int line)
	{
		final int offset = document.getDefaultRootElement().getElement(line).getStartOffset();
		textPane.setCaretPosition(offset);
		try
		{
			final Rectangle bounds = textPane.modelToView(offset);
			if (bounds != null)
			{
				final int height = scrollPane.getViewport().getExtentSize().height;
				textPane.scrollRectToVisible(new Rectangle(0, bounds.y - height / 2, 1, height));
			}
		} catch (final BadLocationException e)
		{
			assert false : e;
		}
	}

	/**
	 * Selects the line, or clears the selection if it is this line.
	 */
	public final void toggleLine(final int line)
	{
		final Element element = document.getDefaultRootElement().getElement(line);
		if (textPane.getSelectionStart() == element.getStartOffset() && textPane.getSelectionEnd() == element.getEndOffset() - 1)
		{
			textPane.setCaretPosition(element.getStartOffset());
		} else
		{
			textPane.select(element.getStartOffset(), element.getEndOffset() - 1);
		}
	}

}
