/*
 * Checked protocol failure built from either a message or a wrapped exception as its cause.
 */
package com.beltavan.protocol;

public class DebugProtocolException extends Exception {

    public DebugProtocolException(final String msg) {
        super(msg);
    }

    public DebugProtocolException(final Exception e) {
        super(e);
    }
}
