package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;

import java.lang.reflect.Modifier;
import java.util.List;

public abstract class VersionedSlot implements Attributed {
	
    /** the type containing this slot */
	public Location location;
	/** the key of this slot */
	public long key;
	
	
	
	
	
	public VersionedSlot(Location location, long key) {
		assert location != null;
		this.location = location;
		this.key = key;
	}
	
	/* two slots are equal if they have the same location and the same key */
	
	@Override
	public boolean equals(Object obj) {
		VersionedSlot other;
		if (this.getClass().isInstance(obj)) {
			other = (VersionedSlot) obj;
			if (this.location.equals(other.location) && this.key == other.key) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	
	@Override
	public int hashCode() {
		return this.hashOfLong(this.key);
	}
	
	public final Debuggee getSnapshot() {
		return this.location.model;
	}
	
	public final ReferenceType getReferenceType() {
		return this.location;
	}
	
	public final boolean isStatic() throws ReferenceTypeNotLoadedException {
		return Modifier.isStatic(this.getModifiers());
	}
	
	public final int indexOfKey() throws ReferenceTypeNotLoadedException {
		long[] allKeys;
		int i;
		allKeys = this.getSlots();
		for (i = 0; i < allKeys.length; ++i) {
			if (allKeys[i] == this.key) {
				return i;
			}
		}
		assert false;
		return -1;
	}
	
	
	public abstract long[] getSlots() throws ReferenceTypeNotLoadedException;
	
	
	public final int hashOfLong(long value) {
		return Location.hashCodeOf(value);
	}
	
	public final List mapList(List objects) {
		return Location.mapValues(objects);
	}

	public final String resolve(String text) {
		return this.location.resolveText(text);	
	}

	public final void handleValue(ErrorReply reply) {
		this.location.checkReply(reply);
		return;
	}
	


}
