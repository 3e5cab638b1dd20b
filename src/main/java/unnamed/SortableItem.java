/*
 * Marker interface joining ReferenceValue with Comparable, declaring nothing itself.
 */
package unnamed;

public interface SortableItem extends ReferenceValue, Comparable
{
    // tagging interface
}
