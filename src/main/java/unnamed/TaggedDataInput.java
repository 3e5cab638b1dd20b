package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the body of a packet: primitives as {@link DataInputStream} does
 * (big-endian), and words, whose size (4 or 8) the version reply gives; the
 * counterpart of {@link TaggedDataOutput}.
 */
public class TaggedDataInput extends DataInputStream {
    private int wordSize;

    public TaggedDataInput(byte[] body, int wordSize) {
        super(new ByteArrayInputStream(body));
        this.wordSize = wordSize;
    }

    /**
     * Reads a word; a 4-byte word is zero-extended.
     */
    public final long readWord() throws IOException {
        if(wordSize == 4)
            return readInt() & 0xFFFFFFFFL;
        else
            return readLong();
    }
}
