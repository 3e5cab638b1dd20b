/*
 * Declares a ReferenceValue subtype that adds no members of its own.
 */
package unnamed;

public interface ValueReference extends ReferenceValue {
}
