/*
 * Location for a class id in a debuggee that also serves as a type mirror.
 */
package unnamed;

public class TypeReference extends Location implements TypeMirror {

    public TypeReference(Debuggee debuggee, long classId) {
        super(debuggee, classId);
	}

}
