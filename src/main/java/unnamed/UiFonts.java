/*
 * Captures the default label font at class load, along with its point size and a bold variant of
 * it.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

public final class UiFonts {

    public static final Font DEFAULT_FONT = new JLabel("").getFont();

    public static final int fontSize;

    public static final Font boldFont;

    static {
        fontSize = DEFAULT_FONT.getSize();
        boldFont = DEFAULT_FONT.deriveFont(Font.BOLD);
    }
}
