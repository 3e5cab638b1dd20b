/*
 * Marker interface: a ReferenceSource subtype that adds no members.
 */
package unnamed;

public interface ValueSource2 extends ReferenceSource {}
