/*
 * Holds a code editor's font, tab width, colours and per-type style maps, and reports changes
 * through PropertyChangeSupport to registered listeners. Only the setters fire events; the public
 * fields can be assigned directly without notice. Map setters fire with copies of the old and new
 * maps, so listeners cannot reach the stored maps through the event.
 */
package unnamed;

import de.ralrotra.Common;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Map;

public final class EditorSettings {
	public static final Font defaultFont;
	/**
	 * Color.decode reads the hex string as an RGB value.
	 */
	public static final Color defaultGutterBackground = Color.decode("#E0E0E0");
	public static final Color defaultCurrentLineBackground = Color.decode("#E0F0FF");
	public Font font;
	public int tabWidth;
	public Color foreground;
	public Color gutterBackground;
	public Color gutterForeground;
	public Color textColor;
	public Color currentLineBackground;
	private Map inputAppearances;
	private Map lineAnnotationAppearances;
	private PropertyChangeSupport changeSupport;

	static {
		defaultFont = new Font("Monospaced", Font.PLAIN, 12);
	}

	public EditorSettings() {
		this.font = defaultFont;
		// The default tab width is 8. setTabWidth rejects anything below 1.
		this.tabWidth = 8;
		this.foreground = Color.WHITE;
		this.gutterBackground = defaultGutterBackground;
		this.gutterForeground = Color.DARK_GRAY;
		this.textColor = Color.BLACK;
		this.currentLineBackground = defaultCurrentLineBackground;
		this.inputAppearances = Common.newHashMap();
		this.lineAnnotationAppearances = Common.newHashMap();
		this.changeSupport = new PropertyChangeSupport(this);
	}

	public final void addChangeListener(PropertyChangeListener listener) {
		Preconditions.requireNonNull("listener", listener);
		this.changeSupport.addPropertyChangeListener(listener);
	}

	public final void removeChangeListener(PropertyChangeListener listener) {
		Preconditions.requireNonNull("listener", listener);
		this.changeSupport.removePropertyChangeListener(listener);
	}

	public final void setTabWidth(int tabWidth) {
		Preconditions.requireArgument("tabWidth may not be less than 1", tabWidth >= 1);
		int oldTabWidth = this.tabWidth;
		this.tabWidth = tabWidth;
		// PropertyChangeSupport fires nothing when the old and new widths are equal.
		this.changeSupport.firePropertyChange("tabWidth", oldTabWidth, tabWidth);
	}

	public final void setCurrentLineBackground(Color color) {
		Preconditions.requireNonNull("color", color);
		Color oldColor = this.currentLineBackground;
		this.currentLineBackground = color;
		this.changeSupport.firePropertyChange("currentLineBackground", oldColor, color);
	}

	private Map copyInputAppearances() {
		return Common.newHashMapFrom(this.inputAppearances);
	}

	/**
	 * The given map itself is stored, so later edits to it by the caller change these settings
	 * without any event. Old and new copies that are equal as maps produce no event.
	 */
	public final void setInputAppearances(Map appearances) {
		Preconditions.requireNonNull("appearances", appearances);
		Map oldAppearances = this.copyInputAppearances();
		this.inputAppearances = appearances;
		this.changeSupport.firePropertyChange("inputElementAppearances", oldAppearances, this.copyInputAppearances());
	}

	/**
	 * A type with no entry gets TextStyle.getDefault().
	 */
	public final TextStyle getInputAppearance(String type) {
		Preconditions.requireNonNull("type", type);
		TextStyle style;
		if ((style = (TextStyle) this.inputAppearances.get(type)) == null) {
			style = TextStyle.getDefault();
		}

		return style;
	}

	private Map copyLineAnnotationAppearances() {
		return Common.newHashMapFrom(this.lineAnnotationAppearances);
	}

	private void setLineAnnotationAppearances(Map appearances) {
		Preconditions.requireNonNull("appearances", appearances);
		Map oldAppearances = this.copyLineAnnotationAppearances();
		this.lineAnnotationAppearances = appearances;
		this.changeSupport.firePropertyChange("lineAnnotationAppearances", oldAppearances, this.copyLineAnnotationAppearances());
	}

	/**
	 * A type with no entry gets Theme.getDefault().
	 */
	public final Theme getLineAnnotationAppearance(String type) {
		Preconditions.requireNonNull("type", type);
		Theme theme;
		if ((theme = (Theme) this.lineAnnotationAppearances.get(type)) == null) {
			theme = Theme.getDefault();
		}

		return theme;
	}

	/**
	 * Writes into a copy and swaps the whole map, so the previous map stays untouched for the
	 * old-value snapshot. Storing an equal theme again fires nothing.
	 */
	public final void setLineAnnotationAppearance(String type, Theme appearance) {
		Preconditions.requireNonNull("type", type);
		Preconditions.requireNonNull("appearance", appearance);
		Map appearances;
		(appearances = this.copyLineAnnotationAppearances()).put(type, appearance);
		this.setLineAnnotationAppearances(appearances);
	}
}
