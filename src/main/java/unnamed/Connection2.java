/*
 * Carries the debug protocol's bytes over one TCP socket. open must run before send or receive and
 * replaces any earlier socket. close drops the socket, and so does flush. The fields are read and
 * changed under the object's lock, but the reads and writes themselves run outside it, so a
 * blocked receive does not hold up send or close.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The TCP transport to an agent that listens on a host and port
 * (<code>transport=socket</code>).
 */
public final class Connection2 implements Transport {

    private final String host;
    private final int port;
    private Socket socket;
    private DataInputStream in;
    private OutputStream out;

    /**
     * @param host the host, <code>null</code> for the local host
     * @param port the port
     */
    public Connection2(String host, int port) throws IOException {
        this.host = host != null ? host : "localhost";
        this.port = port;
    }

    /**
     * Releases the connection.
     */
    public final void flush() throws IOException {
        close();
    }

    public final synchronized void open() throws IOException {
        close();
        Socket s = new Socket(host, port);
        // Turning off Nagle's algorithm sends small command packets at once rather than waiting to
        // batch them.
        s.setTcpNoDelay(true);
        in = new DataInputStream(s.getInputStream());
        out = s.getOutputStream();
        // The socket is set last, so send sees it only once both streams exist.
        socket = s;
    }

    public final synchronized void close() throws IOException {
        if (socket != null) {
            Socket s = socket;
            // The field is cleared before closing, so a concurrent send returns false instead of
            // writing to a closing socket.
            socket = null;
            s.close();
        }
    }

    public final void receive(byte[] buffer) throws IOException, InterruptedException {
        DataInputStream input;
        synchronized (this) {
            input = in;
        }
        if (input == null) {
            throw new IOException("connection closed");
        }
        // This blocks until the buffer is full; a closed socket makes it throw, and an early end
        // of stream gives an EOFException.
        input.readFully(buffer);
    }

    public final boolean send(byte[] buffer) throws IOException {
        OutputStream output;
        synchronized (this) {
            if (socket == null) {
                return false;
            }
            output = out;
        }
        output.write(buffer);
        output.flush();
        return true;
    }
}
