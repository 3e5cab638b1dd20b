/*
 * Marker interface that adds no members to the Observable it extends.
 */
package unnamed;

public interface ViewExtension extends Observable {
}
