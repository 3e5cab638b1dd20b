/*
 * Unchecked exception outside the MirrorException hierarchy, built with or without a message; it
 * has no cause constructor.
 */
package com.beltavan.mirror;

public class TypeMismatchException extends RuntimeException {

    public TypeMismatchException() {
        super();
    }

    public TypeMismatchException(final String message) {
        super(message);
    }
}
