package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;

/**
 * A snapshot reduced to the type name.
 */
public interface NamedType extends Snapshot {
	String getName() throws ReferenceTypeNotLoadedException;
	boolean equals(Object o);
}
