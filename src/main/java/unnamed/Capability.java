/*
 * Marker interface for a reference type; it declares no members of its own.
 */
package unnamed;

public interface Capability extends ReferenceType {

}
