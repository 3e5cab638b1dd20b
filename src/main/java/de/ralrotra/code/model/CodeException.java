/*
 * Checked exception with an optional message or cause.
 */
package de.ralrotra.code.model;

public class CodeException extends Exception {

    public CodeException() {}

    public CodeException(String m) {
        super(m);
    }

    public CodeException(Throwable c) {
        super(c);
    }
}
