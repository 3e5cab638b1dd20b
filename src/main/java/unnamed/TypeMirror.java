package unnamed;

/**
 * An array type of the debuggee.
 */
public interface TypeMirror extends ReferenceType {
}
