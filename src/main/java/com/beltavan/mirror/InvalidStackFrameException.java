/*
 * Checked mirror exception for an invalid stack frame; the cause form feeds MirrorException's
 * cause-chain queries.
 */
package com.beltavan.mirror;

public class InvalidStackFrameException extends MirrorException {

    public InvalidStackFrameException() {
        super();
    }

    public InvalidStackFrameException(final String message) {
        super(message);
    }

    public InvalidStackFrameException(final Throwable cause) {
        super(cause);
    }
}
