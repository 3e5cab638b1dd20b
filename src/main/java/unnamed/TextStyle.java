/*
 * Holds a text style as a map from Attribute to value and treats it as a value: equality and hash
 * come from the map, and the with methods never change the receiver but return a copy when a value
 * changes. An attribute not set returns null from its getter.
 */
package unnamed;

import de.ralrotra.Common;

import java.awt.Color;
import java.util.HashMap;

public final class TextStyle {

	private HashMap attributes = new HashMap();

	private TextStyle() {}

	/**
	 * Copies the map so that changes to the copy leave the source untouched.
	 */
	private TextStyle(TextStyle olds) {
		attributes.putAll(olds.attributes);
	}


	public final boolean equals(Object object) {
		if (object instanceof TextStyle) {
			TextStyle s = (TextStyle)object;
			return attributes.equals(s.attributes);
		}
		else return false;
	}


	public final int hashCode() {
		return attributes.hashCode();
	}

	public final String toString() {
		return attributes.toString();
	}


	public final Color getForeground() {
		return (Color)attributes.get(Attribute.FOREGROUND);
	}


	public final Boolean getBold() {
		return (Boolean)attributes.get(Attribute.BOLD);
	}


	public final Boolean getItalic() {
		return (Boolean)attributes.get(Attribute.ITALIC);
	}


	// Lazy, i.e. returns this instance if the new value is the same as the old one.
	private TextStyle withAttribute(Attribute key, Object value) {
		Object current = attributes.get(key);
		// Returns the same instance when the value is unchanged, so repeated settings allocate
		// nothing and keep identity.
		if (Common.equalsNullSafe(current, value)) {
			return this;
		}
		else {
			TextStyle copy = new TextStyle(this);
			copy.attributes.put(key, value);
			return copy;
		}
	}


	public final TextStyle withForeground(Color color) {
		return withAttribute(Attribute.FOREGROUND, color);
	}


	public final TextStyle withBold(Boolean value) {
		return withAttribute(Attribute.BOLD, value);
	}


	public final TextStyle withItalic(Boolean value) {
		return withAttribute(Attribute.ITALIC, value);
	}


	public static TextStyle getDefault() {
		return DEFAULT;
	}

	/**
	 * Has no attributes, so every getter on it returns null.
	 */
	private static final TextStyle DEFAULT = new TextStyle();

}
