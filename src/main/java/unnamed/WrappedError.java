/*
 * Unchecked Error that can carry another Throwable as its cause.
 */
package unnamed;

public final class WrappedError extends Error {
    public WrappedError() {
    }

    public WrappedError(Throwable cause) {
        super(cause);
    }
}
