/*
 * Declares a Renderable2 subtype that adds no members of its own.
 */
package unnamed;

public interface Renderer extends Renderable2 {
}
