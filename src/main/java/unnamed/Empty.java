/*
 * Holds no members; it has only the implicit public constructor.
 */
package unnamed;

public final class Empty {

}
