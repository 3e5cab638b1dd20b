package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;

import java.lang.reflect.Modifier;

/**
 * A field of a reference type of the debuggee, as a class figure shows it.
 */
public final class FieldMirror extends IpEventSource {

	private final Classifier owner;
	private final FieldRef field;
	private String name;
	private String typeName;
	private int modifiers;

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

	/**
	 * A field of a type has no value to show.
	 */
	public final Labelled getLabel() {
		return new NoValueMarker();
	}

	/**
	 * No thread accesses the field.
	 */
	public final Describable getStatus() {
		return null;
	}

	public final boolean isActive() {
		return false;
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
		final String symbol = Modifier.isPublic(modifiers) ? "+"
			: Modifier.isProtected(modifiers) ? "#" : Modifier.isPrivate(modifiers) ? "-" : "~";
		return new VisibilityModel() {
			public String getSymbol() {
				return symbol;
			}
		};
	}
}
