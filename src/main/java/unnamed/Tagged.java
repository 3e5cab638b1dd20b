/*
 * Empty interface extending Labelled without adding any members.
 */
package unnamed;

public interface Tagged extends Labelled
{
}
