/*
 * Checked mirror exception for an unusable remote-accessible function; it has only message
 * constructors, so it never wraps a cause.
 */
package com.beltavan.mirror.filter;

import com.beltavan.mirror.MirrorException;

public class InvalidRemoteAccessibleFunctionException extends MirrorException {

    public InvalidRemoteAccessibleFunctionException() {
        super();
    }

    public InvalidRemoteAccessibleFunctionException(final String message) {
        super(message);
    }
}
