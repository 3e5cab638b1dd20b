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
	/**
	 * Whether the color fills the background of the annotated line.
	 */
	public final boolean fillsLine;
	/**
	 * The color.
	 */
	public final Color color;
	/**
	 * The icon painter associated with this theme.
	 */
	public final IconPainter painter;
	/**
	 * The default theme is a predefined immutable instance.
	 */
	private static final Theme DEFAULT = create(Color.WHITE, false, null);
	
	private Theme(Color color, boolean fillsLine, IconPainter painter) {
		// Color must be non-null. Painter may be null, as the default theme shows.
		Preconditions.requireNonNull("color", color);
		this.color = color;
		this.fillsLine = fillsLine;
		this.painter = painter;
	}
	
	/**
	 * Builds a new instance on every call and never returns DEFAULT, even for equal arguments.
	 */
	public static Theme create(Color color, boolean fillsLine, IconPainter painter) {
		return new Theme(color, fillsLine, painter);
	}
	
	public static Theme getDefault() {
		return DEFAULT;
	}
}
