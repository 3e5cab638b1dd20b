/*
 * Joins ReferenceValue with raw Comparable and adds no members.
 */
package unnamed;

public interface RankedItem extends ReferenceValue, Comparable {
}
