/*
 * Marker interface for reference values that are also Comparable; it adds no members.
 */
package unnamed;

public interface Orderable extends ReferenceValue, Comparable {

}
