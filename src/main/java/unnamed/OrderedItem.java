/*
 * ReferenceValue that is also Comparable, using the raw Comparable type.
 */
package unnamed;

public interface OrderedItem extends ReferenceValue, Comparable {
}
