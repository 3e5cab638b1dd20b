package com.beltavan.mirror;

/**
 * The operation required the thread to be in a particular state.
 *
 */
public class IncompatibleThreadStateException extends MirrorException {

    /**
     * MirrorException has no query method for this type; test for it with hasCause or findCause.
     */
    public IncompatibleThreadStateException() {
        super();
    }

    public IncompatibleThreadStateException(final String message) {
        super(message);
    }

    public IncompatibleThreadStateException(final Throwable cause) {
        super(cause);
    }
}
