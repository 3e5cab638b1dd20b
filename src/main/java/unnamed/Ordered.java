/*
 * Marker interface joining ReferenceValue and Comparable, with no own members.
 */
package unnamed;

public interface Ordered extends ReferenceValue, Comparable {
}
