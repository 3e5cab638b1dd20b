package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;

/**
 * 
 * <p>Layout helper for geometry calculations.
 * 
 * <p>Provides logic for offset, bounds and dimension calculations:
 * 
 * <ul>
 * 
 * <li><p> line y-coordinates of code lines, i.e. offset in y-direction
 * 
 * <li><p> height of a row, including the padding
 * 
 * <li><p> padding of each text in a row
 * 
 * <li><p> size and width of the whole code view
 * 
 * </ul>
 * 
 * <p>Takes the font metrics and insets into account.
 * 
 * <p>Size calculation is based on a code model reference.
 * 
 */
public class CodeLayout {

    private Insets margins;
    private FontMetrics fontMetrics;
    public LineMetrics lineMap;
    private Dimension size;

    /**
     * 
     * <p>Constructs a new text geometry with a specific {@code fontMetrics}, used by
     * all text draw operations, and a set of {@code insets}.
     * 
     * @param model       the model to measure the code
     * @param fontMetrics the font used for painting the text
     * @param insets      the size of margins around the text block
     */
    public CodeLayout(final AnnotatedLines model,
                      final FontMetrics fontMetrics, final Insets insets) {
        // A copy, so later changes to the caller's Insets do not move the margins.
        this.margins = (Insets) insets.clone();
        this.fontMetrics = fontMetrics;
        // Line positions use the full font height and the top inset, not getRowHeight.
        lineMap = new LineMetrics(fontMetrics.getHeight(), insets.top);
        // Computed once here; getWidth and getSize do not follow later changes to the model.
        size = new Dimension(computeWidth(model), computeHeight(model));
    }

    /**
     * 
     * <p>Returns calculated width of the assoicated model.
     * 
     * @return the width of the code
     */
    public final int getWidth() {
        return size.width;
    }

    /**
     * 
     * <p>Returns the computed size of the assoicated model.
     * 
     * @return already computed model size
     */
    public final Dimension getSize() {
        // A copy, so callers cannot change the cached size.
        return new Dimension(size);
    }

    /**
     * 
     * <p>Returns the current padding
     * 
     * <p>Used around text and, along with {@link #getTextHeight}, to layout the
     * code view.
     * 
     * @return the current border width
     */
    public final int getPadding() {
        // 20% of the text height, at least 2; e.g. a text height of 13 gives round(2.6) = 3.
        return Math.max(Math.round(getTextHeight() * 0.2f), 2);
    }

    /**
     * 
     * <p>Returns the text height plus the padding on both sides.
     * 
     * @return the height of a row
     */
    public final int getRowHeight() {
        // border, top-bottom
        return getTextHeight() + getPadding() * 2;
    }

    /**
     * 
     * <p>Returns heights of the painted text represented by a textLayout.
     * 
     * <p>Based on the assoicated fontMetrics, with the same parity as the font
     * height.
     * 
     * @return the height of the text
     */
    public final int getTextHeight() {
        final int baseLine = fontMetrics.getHeight();
        // 80% of the font height, at least 5; e.g. font height 16 gives round(12.8) = 13, raised
        // to 14 to match parity.
        int textHeight = Math.max(Math.round(0.8f * baseLine), 5);

        // With equal parity, fontHeight / 2 - textHeight / 2 in getLineOrigin is a whole number,
        // so the box is centered without rounding.
        if (textHeight % 2 != baseLine % 2) {
            // match the parity of the font height
            textHeight++;
        }
        assert textHeight % 2 == baseLine % 2;
        return textHeight;
    }

    /**
     * 
     * <p>Returns the top left point of a box of text height, vertically centered
     * in {@code line}.
     * 
     * @param line the index of the line
     * 
     * @return the lines top left point
     */
    public final Point getLineOrigin(final int line) {
        // E.g. line y 40, font height 16, text height 14: 40 + 8 - 7 = 41.
        return new Point(getPadding(),
                                    Math.round(getLineY(line) + fontMetrics.getHeight() / 2.0f - getTextHeight() / 2.0f));
    }

    /**
     * 
     * <p>Returns the drawing origin of {@code text}, right-aligned in the gutter.
     * 
     * @param line the current line location
     * @param text the text to draw in the gutter
     * 
     * @return the location of the text in the gutter
     */
    public final Point getTextOrigin(final int line, final String text) {
        // Text is right-aligned, leaving 2 pixels before the right edge.
        final int right = getWidth() - 2;

        // The y value is the baseline: the line top plus the font ascent.
        return new Point(right - fontMetrics.stringWidth(text),
                                    getLineY(line) + fontMetrics.getAscent());
    }

    /**
     * 
     * <p>Returns the top y position of {@code line}.
     * 
     * @param line the code line
     */
    public final int getLineY(final int line) {
        return lineMap.rowY(line);
    }

    /**
     * 
     * <p>Returns the bottom y position of {@code line}.
     * 
     * @param line the code line
     */
    public final int getLineEnd(final int line) {
        // The bottom of a line is the top of the next one, so the last line asks for row
        // lineCount.
        return lineMap.rowY(line + 1);
    }

    private int computeWidth(final AnnotatedLines model) {
        // Reserves one row height of width besides the widest line number.
        return getRowHeight() + computeGutterWidth(model);
    }

    private int computeHeight(final AnnotatedLines model) {
        // E.g. 10 lines at font height 16 with margins 2 and 2 give 164.
        final int lineHeight = model.lineCount() * fontMetrics.getHeight();
        
        return lineHeight + margins.top + margins.bottom;
    }

    private int computeGutterWidth(final AnnotatedLines model) {
        int width = 0;

        for (int i = 0; i < model.lineCount(); i++) {
            Line line;

            // Blank lines have no number to show, so they do not widen the gutter.
            if ((line = model.getLine(i)).isBlank()) {
                continue;
            }
            // Numbers are shown one-based, so the text measured is getNumber() + 1; e.g. number 99
            // is measured as "100".
            width = Math.max(fontMetrics.stringWidth("" + (line.getNumber() + 1)), width);
        }
        // An empty or all-blank model still gets a width of 4.
        return width + 4;
    }
}
