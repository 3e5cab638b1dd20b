/*
 * Checked mirror exception for a rejected filter library; wrapping a cause lets callers inspect it
 * through MirrorException.findCause or getRootCause.
 */
package com.beltavan.mirror.filter;

import com.beltavan.mirror.MirrorException;

/**
 * Invalid filter library.
 *
 */
public class InvalidFilterLibraryException extends MirrorException {

    public InvalidFilterLibraryException() {
        super();
    }

    public InvalidFilterLibraryException(final String message) {
        super(message);
    }

    public InvalidFilterLibraryException(final Throwable cause) {
        super(cause);
    }
}
