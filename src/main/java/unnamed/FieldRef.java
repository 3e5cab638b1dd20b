/*
 * Describes one field of a debuggee type by its id. The name, modifiers and signature are read
 * from the declaring type's field table at the id's position, so each getter can fail while that
 * type is not loaded.
 */
package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;
import com.beltavan.mirror.ReferenceTypeNotPreparedException;

/**
 * A field of a reference type of the debuggee.
 */
public final class FieldRef extends TypeMember {

	public FieldRef(final Location type, final long fieldId) {
		super(type, fieldId);
	}

	@Override
	public String toString() {
		try {
			return getName();
		} catch (final ReferenceTypeNotLoadedException e) {
			// Falls back to the key when the name cannot be read, so printing never throws this
			// exception.
			return "field " + key;
		}
	}

	@Override
	public final long[] getMemberIds() throws ReferenceTypeNotLoadedException {
		return table().getMethodIds();
	}

	public final String getName() throws ReferenceTypeNotLoadedException {
		return table().getNames()[indexOfKey()];
	}

	public final int getModifiers() throws ReferenceTypeNotLoadedException {
		return table().getModifiers()[indexOfKey()];
	}

	public final String getSignature() throws ReferenceTypeNotLoadedException {
		return table().getSignatures()[indexOfKey()];
	}

	private MethodInfo table() throws ReferenceTypeNotLoadedException {
		try {
			return declaringType.getFieldTable();
		} catch (final ReferenceTypeNotPreparedException e) {
			// An unprepared type is reported as not loaded, so callers handle a single exception.
			throw new ReferenceTypeNotLoadedException(e);
		}
	}
}
