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
        // A 4-byte word is masked to stay positive: the bytes FF FF FF FF give 4294967295, not -1.
        if(wordSize == 4)
            return readInt() & 0xFFFFFFFFL;
        else
            return readLong();
    }

    /**
     * All ids use the word size given at construction.
     */
    public final long readObjectId() throws IOException { return readWord(); }
    public final long readClassId() throws IOException { return readWord(); }
    public final long readMethodId() throws IOException { return readWord(); }
    public final long readFieldId() throws IOException { return readWord(); }
    public final long readRequestId() throws IOException { return readWord(); }

    /**
     * Reads a string: its length in bytes, then its UTF-8 bytes.
     */
    public final String readString() throws IOException {
        // A negative length makes the allocation throw; a length past the end of the body makes
        // readFully throw EOFException.
        byte[] bytes = new byte[readInt()];
        readFully(bytes);
        return new String(bytes, "UTF-8");
    }

    /**
     * Reads a tagged value: the tag, then the value.
     */
    public final Item readItem() throws IOException {
        return readItemOfTag(readByte());
    }

    /**
     * Reads an untagged value of the given tag.
     */
    public final Item readItemOfTag(byte tag) throws IOException {
        // Every value is widened to a long; float and double keep their raw bits through the int
        // and long reads.
        long bits;
        switch(tag) {
            case 'B':
                // Byte and short sign-extend into the long, while char zero-extends.
                bits = readByte();
                break;
            case 'C':
                bits = readChar();
                break;
            case 'S':
                bits = readShort();
                break;
            case 'I':
            case 'F':
                bits = readInt();
                break;
            case 'J':
            case 'D':
                bits = readLong();
                break;
            case 'Z':
                // A boolean is stored as 1 or 0.
                bits = readBoolean() ? 1 : 0;
                break;
            case 'V':
                bits = 0;
                break;
            // Object-like tags, such as thread groups ('g'), carry an id one word long.
            case 'L':
            case '[':
            case 's':
            case 't':
            case 'g':
            case 'l':
            case 'c':
                bits = readWord();
                break;
            // An unknown tag throws, since the size of its value, and so the rest of the body,
            // cannot be read.
            default:
                throw new IOException("invalid tag " + tag);
        }
        return new Item(tag, bits);
    }
}
