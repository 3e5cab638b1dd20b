package unnamed;

/**
 * Implemented by both the field-access and the field-change events.
 */
public interface WatchEvent extends Locatable {

	/**
	 * Returns the field that is accessed or changed.
	 */
	FieldRef getField();

	/**
	 * Returns the object whose field it is, <code>null</code> for a static field.
	 */
	ReferenceSource getObject();
}
