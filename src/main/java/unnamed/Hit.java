/*
 * Empty marker type; Figure.locateAt returns one for a point.
 */
package unnamed;

public interface Hit
{
}
