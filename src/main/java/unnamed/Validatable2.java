/*
 * Labelled element that can report whether it is currently valid.
 */
package unnamed;

public interface Validatable2 extends Labelled {

	public abstract boolean isValid();

}
