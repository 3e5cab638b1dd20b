package com.beltavan.mirror;

/**
 * The operation requires the target class to be prepared before performing this operation.
 *
 */
public class ReferenceTypeNotPreparedException extends MirrorException {

    /**
     * isReferenceTypeNotPrepared() recognises this only as the root cause, not when it wraps
     * another exception.
     */
    public ReferenceTypeNotPreparedException() {
        super();
    }

    public ReferenceTypeNotPreparedException(final String message) {
        super(message);
    }

    public ReferenceTypeNotPreparedException(final Throwable cause) {
        super(cause);
    }
}
