/*
 * Styled Swing document for a console that appends each text as one line, in a monospaced plain
 * style or an error color, and drops the oldest line once the line limit is reached. Each mutating
 * method takes the document write lock itself, and the lines counter tracks how many appended
 * lines remain.
 */
package unnamed;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * This class is the document used for a console that keeps at most a given number of lines.
 *
 */

public class ConsoleDocument extends DefaultStyledDocument {

	private SimpleAttributeSet plain;
	private SimpleAttributeSet error;
	private final int maxLines;
	private int lines;

	public ConsoleDocument(int maxLines) {
		this.maxLines = maxLines;
		this.plain = new SimpleAttributeSet(this.getDefaultRootElement().getAttributes());
		StyleConstants.setFontFamily(this.plain, "Monospaced");
		this.error = new SimpleAttributeSet(this.plain);
		StyleConstants.setForeground(this.error, Color.decode("#AA0000"));
	}

	public final void clear() {
		this.writeLock();
		try {
			// The end position sits one past the content, so subtracting one removes exactly the
			// whole text.
			this.remove(0, this.getEndPosition().getOffset() - 1);
			this.lines = 0;
		} catch (BadLocationException e) {
			assert false : e.getMessage();
		}
		this.writeUnlock();
	}


	public final void removeFirstLine() {
		Element root;
		Element line;
		writeLock();
		if ((root = this.getDefaultRootElement()).getElementCount() > 0) {
			line = root.getElement(0);
			try {
				this.remove(line.getStartOffset(), line.getEndOffset() - line.getStartOffset());
				--this.lines;
			} catch (BadLocationException e) {
				assert false : e;
			}
		}
		this.writeUnlock();
	}

	public final void appendLine(String str, AttributeSet style) {
		this.writeLock();
		try {
			// Inserts just before the document's trailing implicit newline, which is the current
			// end of the content.
			this.insertString(this.getEndPosition().getOffset() - 1, str + "\n",
					style);
			if (this.lines >= this.maxLines) {
				this.removeFirstLine();
			}

			++this.lines;
		} catch (BadLocationException e) {
			assert false : e.getMessage();
		}
		this.writeUnlock();
	}

	public final void appendPlain(String str) {
		this.appendLine(str, this.plain);
	}

	public final void appendError(String str) {
		this.appendLine(str, this.error);
	}

}
