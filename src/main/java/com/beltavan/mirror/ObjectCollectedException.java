package com.beltavan.mirror;

/**
 * The operation requires an object handle that has been garbage collected.
 *
 */
public class ObjectCollectedException extends MirrorException {

    /**
     * Checked; MirrorException has no query method for it, so use hasCause with this class.
     */
    public ObjectCollectedException() {
        super();
    }

    public ObjectCollectedException(final String message) {
        super(message);
    }

    public ObjectCollectedException(final Throwable cause) {
        super(cause);
    }
}
