/*
 * Declares an empty interface that only inherits what ModelHolder defines.
 */
package unnamed;

public interface ThrowEvent extends ModelHolder {
}
