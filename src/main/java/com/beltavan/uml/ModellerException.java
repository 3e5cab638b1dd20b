/*
 * Checked exception that carries either nothing or a chained cause.
 */
package com.beltavan.uml;

public class ModellerException extends Exception {

    public ModellerException() {
        super();
    }

    public ModellerException(final Throwable chained) {
        super(chained);
    }
}
