/*
 * Marker interface extending Arrow with no own members.
 */
package unnamed;

public interface StyledNode extends Arrow {
}
