/*
 * Ties a classifier to a visibility model and an editable flag.
 */
package unnamed;

public interface Key
{
	public abstract Classifier getClassifier();

	public abstract VisibilityModel getVisibility();

	public abstract boolean isEditable();

	public abstract boolean equals(Object obj);

	public abstract int hashCode();
}
