/*
 * Marker interface that adds no members to the DebuggeeElement it extends.
 */
package unnamed;

public interface LocatableRequest extends DebuggeeElement {
}
