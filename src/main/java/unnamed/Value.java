package unnamed;

import com.beltavan.mirror.ObjectCollectedException;

/**
 * A value of the debuggee: an object or a primitive value.
 * 
 * @see DebuggeeElement
 */
public interface Value extends DebuggeeElement
{

    /**
     * Returns the type of the value.
     * 
     * @throws ObjectCollectedException
     *           when the object has been garbage collected
     */
    NamedType getType() throws ObjectCollectedException;

    /**
     * Indicates whether the given obj is the same value of the same
     * debuggee.
     */
    boolean equals(Object that);
}
