/*
 * Marker interface: a ReferenceSource subtype that adds no members.
 */
package unnamed;

public interface EventSource extends ReferenceSource {
}
