/*
 * Adds no members beyond those of Arrow.
 */
package unnamed;

public interface Drawable2 extends Arrow
{
}
