/*
 * Declares a DebuggeeElement subtype that adds no members of its own.
 */
package unnamed;

public interface Renderable2 extends DebuggeeElement {
}
