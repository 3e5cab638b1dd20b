/*
 * Encodes values into a growing in-memory byte buffer in DataOutputStream's big-endian layout.
 * Identifiers take 4 bytes when the word size is 4 and 8 bytes for any other size. Tagged values
 * are a tag byte followed by a body chosen by that tag, and strings are a 4-byte byte count
 * followed by UTF-8 bytes. toByteArray2 returns the bytes written so far, and clear empties the
 * buffer for reuse.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TaggedDataOutput extends DataOutputStream {
    private int wordSize;
    public static final boolean assertionsOff;

    public TaggedDataOutput(int wordSize) {
        super(new ByteArrayOutputStream());
        this.wordSize = wordSize;
    }

    /**
     * A 4-byte word keeps only the low 32 bits: 0x100000001 is written as 1.
     */
    public final void writeWord(long word) throws IOException {
        if(wordSize == 4)
            writeInt((int)word);
        else
            writeLong(word);
    }

    public final void writeId(long id) throws IOException { writeWord(id); }
    public final void writeObjectId(long id) throws IOException { writeWord(id); }
    public final void writeTypeId(long id) throws IOException { writeWord(id); }
    public final void writeMethodId(long id) throws IOException { writeWord(id); }

    /**
     * Primitive tags write their value at its usual width: byte and boolean 1, char and short 2,
     * int and float 4, long and double 8. Object-like tags write a reference id as one word, and
     * 'V' writes nothing.
     */
    public final void writeElementValue(Item val) throws IOException {
        int type;
        switch(type = val.tag) {
            case 66: // 'B'
                writeByte(val.byteValue());
                break;

            case 67: // 'C'
                writeChar(val.charValue());
                break;

            case 68: // 'D'
                writeDouble(val.doubleValue());
                break;

            case 70: // 'F'
                writeFloat(val.floatValue());
                break;

            case 73: // 'I'
                writeInt(val.intValue());
                break;

            case 74: // 'J'
                writeLong(val.longValue());
                break;

            case 88: // 'X'
            case 89: // 'Y'
            case 100: // 'd'
            case 101: // 'e'
            case 102: // 'f'
            case 104: // 'h'
            case 105: // 'i'
            case 106: // 'j'
            case 107: // 'k'
            case 109: // 'm'
            case 110: // 'n'
            case 111: // 'o'
            case 112: // 'p'
            case 113: // 'q'
            case 114: // 'r'
            case 117: // 'u'
            case 118: // 'v'
            case 119: // 'w'
            case 120: // 'x'
            case 121: // 'y'
            case 122: // 'z'
            // An unlisted tag throws only when assertions are enabled for this class. Otherwise no
            // body is written, so only the tag byte reaches the buffer when called from
            // writeTaggedValue.
            default:
                if(!assertionsOff) {
                    throw new AssertionError((new StringBuffer()).append("invalid signature tag ").append(type).toString());
                }
                break;

            case 76: // 'L'
            case 91: // '['
            case 99: // 'c'
            case 103: // 'g'
            case 108: // 'l'
            case 115: // 's'
            case 116: // 't'
                writeWord(val.referenceId());
                break;

            case 83: // 'S'
                writeShort(val.shortValue());
                break;

            case 86: // 'V'
                break;

            case 90: // 'Z'
                writeBoolean(val.booleanValue());
                break;

        }
    }

    public final void writeTaggedValue(Item val) throws IOException {
        // Only the low 8 bits of the tag are written.
        writeByte(val.tag);
        writeElementValue(val);
    }

    public final void writeItem(Item val) throws IOException {
        writeTaggedValue(val);
    }

    /**
     * Example: "hé" encodes to three UTF-8 bytes, so the output is the int 3 followed by those
     * bytes.
     */
    public final void writeString(String str) throws IOException {
        byte strBytes[] = str.getBytes("UTF-8");
        writeInt(strBytes.length);
        write(strBytes);
    }

    public final byte[] toByteArray2() {
        return ((ByteArrayOutputStream)out).toByteArray();
    }

    public final void clear() {
        ((ByteArrayOutputStream)out).reset();
    }

    static  {
        // Read once at class initialization, so the choice made in writeElementValue does not
        // change afterwards.
        assertionsOff = !TaggedDataOutput.class.desiredAssertionStatus();
    }
}
