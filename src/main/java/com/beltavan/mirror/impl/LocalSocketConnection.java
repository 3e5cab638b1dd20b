package com.beltavan.mirror.impl;

import java.io.IOException;
import java.util.Properties;

import unnamed.Resources;
import unnamed.Transport;

/**
 * Local socket transport whose operations are implemented in a native library.
 *
 */
public class LocalSocketConnection implements Transport {

    private static final Properties config = Resources.getPackageProperties(LocalSocketConnection.class);

    /**
     * Loads the native socket library.
     */
    static {
        // Runs at class load; UnsatisfiedLinkError is thrown if the library is not on
        // java.library.path.
        System.loadLibrary(config.getProperty("local-socket-lib"));
    }

    public LocalSocketConnection(final int listenerPort) throws IOException {
        super();
        init(listenerPort);
    }

    /**
     * Releases the native objects created in the constructor rather than writing buffered data.
     */
    public final void flush() throws IOException {
        uninit();
    }

    // initialize underlying native objects
    private native void init(final int port) throws IOException;

    // release underlying native objects
    private native void uninit() throws IOException;

    // open the connection
    public native void open() throws IOException;

    // close socket connection
    public native void close() throws IOException;

    // receive data into the given buffer
    public native void receive(final byte[] b) throws IOException, InterruptedException;

    // send data to the other side
    public native boolean send(final byte[] b) throws IOException;
}
