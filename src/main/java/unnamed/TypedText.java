/*
 * Immutable pair of a text with a type name, compared on both parts; joinImages concatenates the
 * texts of a list of them.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class TypedText {

    public final String image;
	public final String type;

	/**
	 * Both parts must be non-null, which lets equals, hashCode and toString use them without null
	 * checks.
	 */
	private TypedText(String image, String type) {
		Preconditions.requireNonNull("image", image);
		Preconditions.requireNonNull("type", type);
		this.image = image;
		this.type = type;
	}

	public final boolean equals(Object o) {
		boolean equals = false;
		if (o instanceof TypedText) {
			TypedText other = (TypedText)o;
			if (this.image.equals(other.image) && this.type.equals(other.type)) {
				equals = true;
			}
		}
		return equals;
	}

	/**
	 * Hashes only the image: equal objects always share an image, so this stays consistent with
	 * equals, and equal images with different types simply collide.
	 */
	public final int hashCode() {
		return this.image.hashCode();
	}

	public final String toString() {
		return this.image + " (" + this.type + ")";
	}

	public static TypedText of(String image, String type) {
		return new TypedText(image, type);
	}

	/**
	 * Concatenates with no separator: the images "a" and "b" give "ab"; every element must be a
	 * TypedText or the cast fails.
	 */
	public static String joinImages(List images) {
	   StringBuilder b = new StringBuilder();
       for (Iterator it = images.iterator(); it.hasNext();) {
			TypedText text = (TypedText)it.next();
			b.append(text.image);
		}
		return b.toString();
	}

}
