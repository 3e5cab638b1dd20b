/*
 * Checked mirror exception for missing debugging information; MirrorException.isAbsentInformation
 * detects it when it ends a cause chain.
 */
package com.beltavan.mirror;

/**
 * Required debugging information is absent.
 *
 */
public class AbsentInformationException extends MirrorException {

    public AbsentInformationException() {
        super();
    }

    public AbsentInformationException(final String message) {
        super(message);
    }

    public AbsentInformationException(final Throwable cause) {
        super(cause);
    }
}
