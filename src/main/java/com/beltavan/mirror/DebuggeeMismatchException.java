/*
 * Unchecked exception outside the MirrorException hierarchy, carrying only an optional message and
 * never a cause.
 */
package com.beltavan.mirror;

public class DebuggeeMismatchException extends RuntimeException {

    public DebuggeeMismatchException() {
        super();
    }

    public DebuggeeMismatchException(final String message) {
        super(message);
    }
}
