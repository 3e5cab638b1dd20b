/*
 * Reference type that can also report its superclass, which fails if the type is unloaded.
 */
package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;

public interface Positionable extends ReferenceType {
	ClassMirror getSuperclass() throws ReferenceTypeNotLoadedException;
}
