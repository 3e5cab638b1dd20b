/*
 * Unchecked exception raised when a template cannot be applied; TDLProcessor wraps conversion
 * failures in it.
 */
package de.ralrotra.diagram.theme.tdl;

public class TemplateApplyException extends RuntimeException {

    public TemplateApplyException() {
        super();
    }

    public TemplateApplyException(String message) {
        super(message);
    }

    public TemplateApplyException(Throwable cause) {
        super(cause);
    }

    public TemplateApplyException(String message, Throwable cause) {
        super(message, cause);
    }
}
