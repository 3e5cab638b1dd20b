/*
 * Checked mirror exception; isControlException on any MirrorException is true only when this type
 * is the root cause.
 */
package com.beltavan.mirror;

public class ControlException extends MirrorException {

    public ControlException() {
        super();
    }

    public ControlException(final String message) {
        super(message);
    }

    public ControlException(final Throwable cause) {
        super(cause);
    }
}
