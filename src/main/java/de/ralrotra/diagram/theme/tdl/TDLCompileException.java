/*
 * Unchecked exception for failures while compiling a theme description, with optional message and
 * cause.
 */
package de.ralrotra.diagram.theme.tdl;

public class TDLCompileException extends RuntimeException {

    public TDLCompileException() {
        super();
    }

    public TDLCompileException(String s) {
        super(s);
    }

    public TDLCompileException(Throwable cause) {
        super(cause);
    }

    public TDLCompileException(String s, Throwable cause) {
        super(s, cause);
    }
}
