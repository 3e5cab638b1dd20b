/*
 * Describes a debuggee element tied to a reference type; modifiers, static flag and name may throw
 * ReferenceTypeNotLoadedException, while the reference type is returned without it.
 */
package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;

public interface Attributed extends DebuggeeElement {
    ReferenceType getReferenceType();

    int getModifiers() throws ReferenceTypeNotLoadedException;

    boolean isStatic() throws ReferenceTypeNotLoadedException;

    String getName() throws ReferenceTypeNotLoadedException;

    boolean equals(Object other);
}
