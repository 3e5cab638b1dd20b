/*
 * Interface for objects that accept a String label.
 */
package unnamed;

public interface Labeled {
	public void setLabel(String arg);
}
