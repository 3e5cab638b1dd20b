/*
 * Marker interface that adds no members of its own to NamedType.
 */
package unnamed;

public interface ContextAwareEvents extends NamedType {}
