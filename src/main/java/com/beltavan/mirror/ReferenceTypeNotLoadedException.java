package com.beltavan.mirror;

/**
 * The operation requires a target class to have been loaded.
 *
 */
public class ReferenceTypeNotLoadedException extends MirrorException {

    /**
     * Distinct from ReferenceTypeNotPreparedException; isReferenceTypeNotPrepared() does not match
     * this type.
     */
    public ReferenceTypeNotLoadedException() {
        super();
    }

    public ReferenceTypeNotLoadedException(final String message) {
        super(message);
    }

    public ReferenceTypeNotLoadedException(final Throwable cause) {
        super(cause);
    }
}
