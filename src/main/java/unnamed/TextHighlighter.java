/*
 * Highlighter for a CodeTextPane that, after the default highlights, fills the caret's line and
 * every line whose annotation theme asks for a full-line fill. Later fills paint over earlier
 * ones, so annotation colours cover the current-line colour, and later annotations on a line win.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;

public final class TextHighlighter extends DefaultHighlighter {
	private CodeTextPane editor;

	public final void deinstall(JTextComponent c) {
		super.deinstall(c);
		editor = null;
	}

	public final void install(JTextComponent c) {
		super.install(c);
		// The installed component must be a CodeTextPane, or the cast throws ClassCastException.
		editor = (CodeTextPane)c;
	}

	public final void paint(Graphics g) {
		super.paint(g);

		try {
			// If the caret offset cannot be mapped to a line, the current-line fill is skipped and
			// annotations are still painted.
			fillLine(g, editor.getLineOfOffset(editor.getCaretPosition()), editor.editorModel.appearance.currentLineBackground);
		}
		catch (BadLocationException ignore) {}

		AnnotatedLines lines = editor.editorModel.model;
		for (int i=0; i<lines.lineCount(); i++) {
			if (lines.hasAnnotations(i)) {
				EditorSettings settings = editor.editorModel.appearance;
				List annotations = lines.getAnnotations(i);
				for (Iterator j=annotations.iterator(); j.hasNext();) {
					TypedName annotation = (TypedName)j.next();
					Theme lineDecoration = settings.getLineAnnotationAppearance(annotation.type);
					// Only annotation types whose theme has fillsLine set produce a fill; others
					// are left to other painters.
					if (lineDecoration.fillsLine) {
						fillLine(g, i, lineDecoration.color);
					}
				}
			}
		}
	}

	private void fillLine(Graphics g, int lineNumber, Color color) {
		LineMetrics metrics = editor.getLineMetrics();
		// Fills the whole editor width for one row, from rowY of the line down by rowHeight.
		int y = metrics.rowY(lineNumber);
		g.setColor(color);
		g.fillRect(0, y, editor.getWidth(), metrics.rowHeight);
	}

}
