/*
 * Adds no members to ReferenceType; it only names a narrower type.
 */
package unnamed;

public interface ExtendedType extends ReferenceType {
}
