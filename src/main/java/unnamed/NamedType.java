package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;

/**
 * A type of the debuggee, known by its name.
 */
public interface NamedType extends DebuggeeElement {
	/**
	 * This throws when the type is not yet loaded in the debuggee.
	 */
	String getName() throws ReferenceTypeNotLoadedException;
	boolean equals(Object o);
}
