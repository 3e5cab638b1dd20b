/*
 * Interface that adds no members of its own to Renderable2.
 */
package unnamed;

public interface Annotatable extends Renderable2 {
}
