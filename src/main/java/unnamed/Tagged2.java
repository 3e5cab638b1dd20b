/*
 * Empty marker interface.
 */
package unnamed;

public interface Tagged2 {
}
