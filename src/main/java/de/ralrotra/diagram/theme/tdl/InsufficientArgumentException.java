/*
 * Unchecked exception declared by Template.apply. TDLProcessor lets it through without wrapping
 * it.
 */
package de.ralrotra.diagram.theme.tdl;

public class InsufficientArgumentException extends RuntimeException {

    public InsufficientArgumentException() {
        super();
    }

    public InsufficientArgumentException(String s) {
        super(s);
    }

    public InsufficientArgumentException(Throwable cause) {
        super(cause);
    }

    public InsufficientArgumentException(String s, Throwable cause) {
        super(s, cause);
    }
}
