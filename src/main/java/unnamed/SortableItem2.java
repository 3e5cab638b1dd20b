/*
 * Combines ReferenceValue with Comparable and adds no members of its own.
 */
package unnamed;

public interface SortableItem2 extends ReferenceValue, Comparable {
}
