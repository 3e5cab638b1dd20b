package unnamed;

import java.awt.Color;

/**
 * This class describes an immutable theme of a color, a flag and an icon painter.
 * The immutability is achieved by the final declaration on type level
 * (no sub classing) and the declaration of all fields as public/final.
 */
public final class Theme {
	//========
	// fields
	//========
	public final boolean dark;
	/**
	 * The color.
	 */
	public final Color color;
	/**
	 * The icon painter associated with this theme.
	 */
	public final IconPainter callback;
	/**
	 * The default theme is a predefined immutable instance.
	 */
	private static final Theme DEFAULT = create(Color.WHITE, false, null);
	
	private Theme(Color bg, boolean dark, IconPainter callback) {
		Preconditions.requireNonNull("color", bg);
		this.color = bg;
		this.dark = dark;
		this.callback = callback;
	}
	
	public static Theme create(Color bg, boolean dark, IconPainter callback) {
		return new Theme(bg, dark, callback);
	}
	
	public static Theme getDefault() {
		return DEFAULT;
	}
}
