package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;

/**
 * A method of a reference type of the debuggee, as a class figure shows it;
 * a constructor shows the name of its class.
 */
public final class MethodMirror implements Operation {

	private final Classifier owner;
	private final MethodRef method;
	private String name;
	private int modifiers;

	public MethodMirror(Classifier owner, MethodRef method) {
		this.owner = owner;
		this.method = method;
		try {
			name = method.getMethodName();
			// A constructor is shown under the name of its class.
			if (name.equals("<init>")) {
				name = owner.getName();
			}
			modifiers = method.getModifiers();
		} catch (ReferenceTypeNotLoadedException e) {
			name = BundleStrings.unknownLabel();
		}
	}

	public final String getName() {
		return name;
	}

	public final Classifier getClassifier() {
		return owner;
	}

	public final VisibilityModel getVisibility() {
		return FieldMirror.visibilityOf(modifiers);
	}

	public final boolean isEditable() {
		return false;
	}

	/**
	 * Equality goes by the method alone; the owner is not compared.
	 */
	public final boolean equals(Object obj) {
		return obj instanceof MethodMirror && method.equals(((MethodMirror) obj).method);
	}

	public final int hashCode() {
		return method.hashCode();
	}
}
