/*
 * Base for a member of a debuggee type, identified by its declaring type and a numeric key.
 * Subclasses supply the array of member ids, and the helper methods delegate to the declaring
 * type.
 */
package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;

import java.lang.reflect.Modifier;
import java.util.List;

public abstract class TypeMember implements Attributed {
	
    /** the type declaring this member */
	public Location declaringType;
	/** the id of this member */
	public long key;
	
	
	
	
	
	public TypeMember(Location declaringType, long key) {
		assert declaringType != null;
		this.declaringType = declaringType;
		this.key = key;
	}
	
	/* two members are equal if they have the same declaring type and the same key */
	
	@Override
	public boolean equals(Object obj) {
		TypeMember other;
		// Only instances of this object's class match; equal members need equal declaring types
		// and the same key.
		if (this.getClass().isInstance(obj)) {
			other = (TypeMember) obj;
			if (this.declaringType.equals(other.declaringType) && this.key == other.key) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	
	@Override
	public int hashCode() {
		// Hashes only the key, which stays consistent with equals because equal members share a
		// key.
		return this.hashOfLong(this.key);
	}
	
	public final Debuggee getDebuggee() {
		return this.declaringType.model;
	}
	
	public final ReferenceType getReferenceType() {
		return this.declaringType;
	}
	
	public final boolean isStatic() throws ReferenceTypeNotLoadedException {
		return Modifier.isStatic(this.getModifiers());
	}
	
	public final int indexOfKey() throws ReferenceTypeNotLoadedException {
		long[] allKeys;
		int i;
		allKeys = this.getMemberIds();
		// Finds the position of this key in the subclass's id array: key 7 in {3, 7, 9} gives 1.
		// An absent key gives -1, after a failing assert when assertions are enabled.
		for (i = 0; i < allKeys.length; ++i) {
			if (allKeys[i] == this.key) {
				return i;
			}
		}
		assert false;
		return -1;
	}
	
	
	public abstract long[] getMemberIds() throws ReferenceTypeNotLoadedException;
	
	
	public final int hashOfLong(long value) {
		return Location.hashCodeOf(value);
	}
	
	public final List mapList(List objects) {
		return Location.mapValues(objects);
	}

	public final String resolve(String text) {
		return this.declaringType.resolveText(text);	
	}

	public final void handleValue(ErrorReply reply) {
		this.declaringType.checkReply(reply);
		return;
	}
	


}
