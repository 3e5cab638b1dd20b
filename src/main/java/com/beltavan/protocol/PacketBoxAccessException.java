/*
 * Unchecked exception for packet box access errors, always constructed with a message.
 */
package com.beltavan.protocol;

public class PacketBoxAccessException extends RuntimeException {

    public PacketBoxAccessException(final String msg) {
        super(msg);
    }
}
