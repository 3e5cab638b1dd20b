/*
 * Checked connection failure that extends Exception directly, so MirrorException's cause-chain
 * helpers do not apply to it.
 */
package com.beltavan.mirror.connect;

public class ConnectionException extends Exception {

    public ConnectionException() {
        super();
    }

    public ConnectionException(final String message) {
        super(message);
    }

    public ConnectionException(final Throwable cause) {
        super(cause);
    }
}
