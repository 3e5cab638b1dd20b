/*
 * Checked exception that carries another throwable as its cause.
 */
package unnamed;

public final class ModelException extends Exception {

    public ModelException(final Throwable e) {
        super(e);
    }
}
