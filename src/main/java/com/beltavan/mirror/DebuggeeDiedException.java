package com.beltavan.mirror;

/**
 * The operation failed because the target application terminated.
 *
 */
public class DebuggeeDiedException extends MirrorException {

    /**
     * isDebuggeeDied() finds this type anywhere in a cause chain, not only as the root cause.
     */
    public DebuggeeDiedException() {
        super();
    }

    public DebuggeeDiedException(final String message) {
        super(message);
    }

    public DebuggeeDiedException(final Throwable cause) {
        super(cause);
    }
}
