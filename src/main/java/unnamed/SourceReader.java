package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * <code>Reader</code> implementation for an {@link AnnotatedLines}. 
 *
 */
public final class SourceReader extends Reader
{
    /**
     * The source code being read or <code>null</code> if the stream is closed.
     */
    private AnnotatedLines source;

    /**
     * The 0-based index of the line that is currently being consumed.
     */
    private int lineIndex;

    /**
     * The index of the next character to read from the <code>lineIndex</code>'s line content.
     */
    private int charOffset;

    /**
     * @see Reader#close()
     */
    public final void close() throws IOException
    {
        synchronized(lock)
        {
            source = null;
        }
    }

    /**
     * Ensures that this stream is open.
     *
     * @throws IOException thrown if this stream is closed
     */
    private void ensureOpen() throws IOException
    {
        if(source == null)
        {
            throw new IOException("stream closed");
        }
    }

    /**
     * @see Reader#ready()
     */
    public final boolean ready() throws IOException
    {
        synchronized(lock)
        {
            ensureOpen();
        }
        // Data is held in memory, so an open reader is always ready.
        return true;
    }

    /**
     * Creates <code>SourceReader</code> for an <code>AnnotatedLines</code>.
     *
     * @param code the code to read
     */
    public SourceReader(AnnotatedLines code)
    {
        this.lineIndex = 0;
        this.charOffset = 0;
        Preconditions.requireNonNull("code", code);
        this.source = code;
    }

    /**
     * @see Reader#read(char[], int, int)
     */
    @Override
    public final int read(char[] cbuf, int off, int len) throws IOException
    {
        synchronized(lock)
        {
            ensureOpen();
            // Once every line is consumed, end of stream is reported, even when len is 0.
            if (lineIndex == source.lineCount()) return -1;
            if(len == 0)
            {
                return 0;
            }
            int charsRead = 0;
            int nextRequested = len;
            while(lineIndex < source.lineCount() && charsRead != len)
            {
                // Each line yields its remaining text plus a newline, so the last line ends with
                // one too.
                String code = source.getLine(lineIndex).getText().substring(charOffset) + NEWLINE;
                int toCopy = Math.min(nextRequested, code.length());
                code.getChars(0, toCopy, cbuf, off + charsRead);
                charsRead += toCopy;
                nextRequested -= toCopy;
                // Moves to the next line only after all of its text and its newline are copied.
                // Example: for line "ab" with len 2, this call copies "ab" and leaves charOffset
                // at 2, and the next call copies the newline.
                if(toCopy == code.length())
                {
                    lineIndex++;
                    charOffset = 0;
                }
                else
                {
                    charOffset += toCopy;
                }
            }
            return charsRead;
        }
    }

    /**
     * The implied-at-end ("\n") newline used by the lines in <code>AnnotatedLines</code>.
     */
    private static final String NEWLINE = "\n";
}
