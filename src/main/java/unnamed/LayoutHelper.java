/*
 * Declares no members and cannot be subclassed.
 */
package unnamed;

public final class LayoutHelper {
}
