package com.beltavan.mirror.filter;

import com.beltavan.mirror.MirrorException;

/**
 * An exception occurred during the invocation of a filter function
 *
 */
public class FunctionInvocationException extends MirrorException {

    public FunctionInvocationException() {
        super();
    }

    public FunctionInvocationException(final int errorCode) {
        super();
    }

    /**
     * The wrapped failure stays reachable through getRootCause and findCause.
     */
    public FunctionInvocationException(final Throwable cause) {
        super(cause);
    }
}
