/*
 * Marker interface joining Arrow with no members of its own.
 */
package unnamed;

public interface DecoratedNode extends Arrow {
}
