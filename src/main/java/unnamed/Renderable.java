/*
 * Marker interface extending Renderable2 with no members of its own.
 */
package unnamed;

public interface Renderable extends Renderable2 {
}
