/*
 * Shows one line of text and keeps its layout size equal to the text's bounds in the font its
 * theme selects, "Dialog" at "font-size" or 12 points, made bold by "bold". Every change of text
 * or theme measures again.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * A figure showing one line of text. Its appearance theme may define
 * "color" (Color), "font-size" (Integer) and "bold" (Boolean).
 */
public class Label2 extends Figure
{
	/**
	 * Identity transform with anti-aliasing and fractional metrics, shared by measuring and
	 * painting so both use the same bounds.
	 */
	private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

	private String text = "";

	public Label2()
	{
	}

	public Label2(final String text, final Theme2 appearance)
	{
		// The theme is set before updateText so that the first measurement already uses the
		// theme's font.
		if (appearance != null)
		{
			setAppearance(appearance);
		}
		updateText(text);
	}

	public final void updateText(final String text)
	{
		this.text = text;
		measure();
	}

	private Font font()
	{
		final Theme2 theme = appearance();
		final Object size = theme != null ? theme.get("font-size") : null;
		final boolean bold = theme != null && theme.getBoolean("bold", false);
		return new Font("Dialog", bold ? Font.BOLD : Font.PLAIN, size instanceof Integer ? ((Integer) size).intValue() : 12);
	}

	private void measure()
	{
		final Rectangle2D bounds = font().getStringBounds(text, CONTEXT);
		// Rounds up so the text fits, e.g. bounds of 30.2 by 14.1 give a size of 31 by 15.
		setLayoutSize(Math.ceil(bounds.getWidth()), Math.ceil(bounds.getHeight()));
	}

	public void onThemeChanged(final String key, final Theme2 oldTheme, final Theme2 newTheme)
	{
		measure();
	}

	public void onThemeValueChanged(final String key, final Theme2 theme, final Object oldValue, final Object newValue)
	{
		measure();
	}

	public void paint(final Graphics2D g)
	{
		final Theme2 theme = appearance();
		final Object color = theme != null ? theme.get("color") : null;
		g.setColor(color instanceof Color ? (Color) color : Color.BLACK);
		g.setFont(font());
		// The bounds' y is the negative ascent, so drawing the baseline at minus y puts the top of
		// the text at y 0, inside the measured size.
		g.drawString(text, 0f, (float) -font().getStringBounds(text, CONTEXT).getY());
	}
}
