package unnamed;

import com.beltavan.mirror.ObjectCollectedException;

/**
 * A snapshot of a type definition.
 * 
 * @see Snapshot
 */
public interface ObjectReference extends Snapshot
{

    /**
     * Returns the type definition recorded by this snapshot.
     * 
     * @throws ObjectCollectedException
     *           when the underlying type definition has been garbage collected
     */
    NamedType getType() throws ObjectCollectedException;

    /**
     * Indicates whether the given obj is the same as the one stored by this
     * snapshot.
     */
    boolean equals(Object that);
}
