/*
 * Adds no members to DebuggeeElement; it only marks a narrower element type.
 */
package unnamed;

public interface ReferenceMarker extends DebuggeeElement {
}
