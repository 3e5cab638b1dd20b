package unnamed;

import java.awt.Component;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

/**
 * The text pane of a {@link CodeArea}: read-only, not wrapping, with the current
 * and the annotated lines highlighted.
 */
public final class CodeTextPane extends JTextPane
{
	/**
	 * The lines and settings shown.
	 */
	public final ModelView editorModel;

	public CodeTextPane(final ModelView editorModel, final CodeDocument document)
	{
		super(document);
		this.editorModel = editorModel;
		setEditable(false);
		setHighlighter(new TextHighlighter());
	}

	/**
	 * Returns the number of lines of the text.
	 */
	public final int getLineCount()
	{
		return getDocument().getDefaultRootElement().getElementCount();
	}

	/**
	 * Returns the index of the line that holds the given offset.
	 */
	public final int getLineOfOffset(final int offset) throws BadLocationException
	{
		if (offset < 0 || offset > getDocument().getLength())
		{
			throw new BadLocationException("no line at this offset", offset);
		}
		return getDocument().getDefaultRootElement().getElementIndex(offset);
	}

	/**
	 * Returns the geometry of the lines.
	 */
	public final LineMetrics getLineMetrics()
	{
		return new LineMetrics(getFontMetrics(editorModel.appearance.font).getHeight(), getInsets().top);
	}

	@Override
	public final boolean getScrollableTracksViewportWidth()
	{
		final Component parent = getParent();
		return parent == null || getUI().getPreferredSize(this).width <= parent.getWidth();
	}
}
