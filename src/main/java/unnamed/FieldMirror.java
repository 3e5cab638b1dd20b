package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;

import java.lang.reflect.Modifier;

/**
 * A field of a reference type of the debuggee, as a class figure shows it.
 */
public final class FieldMirror extends StatusEventSource {

	private final Classifier owner;
	private final FieldRef field;
	private String name;
	private String typeName;
	private int modifiers;
	/**
	 * A field starts with the no-value marker rather than null, until setValue gives it a value.
	 */
	private Labelled value = new NoValueMarker();
	private Describable status;

	public FieldMirror(Classifier owner, FieldRef field) {
		this.owner = owner;
		this.field = field;
		try {
			name = field.getName();
			typeName = ClassNames.simpleNameOf(JvmSignatures.toTypeName(field.getSignature()));
			modifiers = field.getModifiers();
		} catch (ReferenceTypeNotLoadedException e) {
			name = typeName = BundleStrings.unknownLabel();
		}
	}

	public final String getName() {
		return name;
	}

	public final String getTypeName() {
		return typeName;
	}

	public final boolean isStatic() {
		return Modifier.isStatic(modifiers);
	}

	public final FieldRef getField() {
		return field;
	}

	/**
	 * Returns the value of the field of an object; a field of a type has no value to show.
	 */
	public final Labelled getLabel() {
		return value;
	}

	/**
	 * Sets the value that the field shows.
	 */
	public final void setValue(Labelled value) {
		this.value = value;
		// Fires even when the new value is the same as the old one.
		fireValueChanged(value);
	}

	/**
	 * Returns the thread that accessed the field last, <code>null</code> if none does.
	 */
	public final Describable getStatus() {
		return status;
	}

	/**
	 * Marks the field as accessed by the given thread, or as not accessed (<code>null</code>).
	 */
	public final void setStatus(Describable thread) {
		// Compared by identity, so setting the same thread again fires no event.
		if (status != thread) {
			status = thread;
			fireStatusChanged();
		}
	}

	public final boolean isActive() {
		return status != null;
	}

	public final void run() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public final NameSource getNameSource() {
		return null;
	}

	public final Classifier getClassifier() {
		return owner;
	}

	public final VisibilityModel getVisibility() {
		return visibilityOf(modifiers);
	}

	public final boolean isEditable() {
		return false;
	}

	/**
	 * Two mirrors are equal when they show the same field, whatever their owner, value or status.
	 * hashCode agrees with this.
	 */
	public final boolean equals(Object obj) {
		return obj instanceof FieldMirror && field.equals(((FieldMirror) obj).field);
	}

	public final int hashCode() {
		return field.hashCode();
	}

	/**
	 * Returns the visibility of a member with the given modifiers.
	 */
	public static VisibilityModel visibilityOf(int modifiers) {
		// Public is tested first. E.g. public gives "+", and modifiers 0 give "~".
		final String symbol = Modifier.isPublic(modifiers) ? "+"
			: Modifier.isProtected(modifiers) ? "#" : Modifier.isPrivate(modifiers) ? "-" : "~";
		return new VisibilityModel() {
			public String getSymbol() {
				return symbol;
			}
		};
	}
}
