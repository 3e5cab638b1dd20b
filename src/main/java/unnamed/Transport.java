package unnamed;

import java.io.IOException;

/**
 * Generalizes communication mechanisms. Data is {@link #send(byte[]) sent}
 * and {@link #receive(byte[]) received} between {@link #open() opening} and
 * {@link #close() closing} the transport.
 */
public interface Transport
{

    /**
     * Flushes all data to the underlying transport.
     * 
     * @throws IOException
     *           if an I/O error occurred
     */
    void flush() throws IOException;

    /**
     * Establishes the connection to the underlying transport.
     * 
     * @throws IOException
     *           if an I/O error occurred
     */
    void open() throws IOException;

    /**
     * Terminates the connection to the underlying transport.
     * 
     * @throws IOException
     *           if an I/O error occurred
     */
    void close() throws IOException;

    /**
     * Receives data into the given buffer.
     * 
     * @param buffer
     *          the memory where to receive the bytes
     * @throws IOException
     *           if an I/O error occurred
     * @throws InterruptedException
     *           if receiving has been interrupted
     */
    void receive(byte[] buffer) throws IOException, InterruptedException;

    /**
     * Sends data from the given array.
     * 
     * @param buffer
     *          the data to send
     * @throws IOException
     *           if an I/O error occurred
     * @return <code>true</code> if the data has been sent successfully,
     *         <code>false</code> otherwise
     */
    boolean send(byte[] buffer) throws IOException;
}
