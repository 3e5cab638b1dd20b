/*
 * Empty subtype of ModelHolder; it adds no members.
 */
package unnamed;

public interface CatchEvent extends ModelHolder {

}
