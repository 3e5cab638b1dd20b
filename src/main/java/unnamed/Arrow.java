/*
 * Declares Arrow as a NamedType subtype that adds no members of its own.
 */
package unnamed;

public interface Arrow extends NamedType {
}
