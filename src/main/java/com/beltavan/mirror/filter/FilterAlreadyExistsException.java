package com.beltavan.mirror.filter;

/**
 * A filter with the given name already exists.
 *
 */
public class FilterAlreadyExistsException extends RuntimeException {

    /**
     * Unchecked; callers are not forced to handle a duplicate filter name.
     */
    public FilterAlreadyExistsException() {
        super();
    }

    public FilterAlreadyExistsException(final String message) {
        super(message);
    }
}
