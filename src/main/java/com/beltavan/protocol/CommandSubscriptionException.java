/*
 * Unchecked exception reporting a command subscription failure; a message is required.
 */
package com.beltavan.protocol;

public class CommandSubscriptionException extends RuntimeException {

    public CommandSubscriptionException(final String msg) {
        super(msg);
    }
}
