/*
 * Marker interface: a ReferenceSource subtype that adds no members.
 */
package unnamed;

public interface ActionTarget extends ReferenceSource {}
