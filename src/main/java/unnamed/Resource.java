/*
 * Marker interface that adds no members to DebuggeeElement.
 */
package unnamed;

public interface Resource extends DebuggeeElement
{

}
