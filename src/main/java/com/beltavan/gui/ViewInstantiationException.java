package com.beltavan.gui;

/**
 * Signals a problem while instantiating a view.
 * 
 *
 */
public class ViewInstantiationException extends Exception {
	/**
	 * Leaves both the message and the cause null.
	 */
	public ViewInstantiationException() {}
    public ViewInstantiationException(String message) {
	    super(message);
    }

    public ViewInstantiationException(Throwable cause) {
	    super(cause);
    }
}
