/*
 * Provides an array of all names.
 */
package unnamed;

public interface NamedItems {
  public String[] getAllNames();
}
