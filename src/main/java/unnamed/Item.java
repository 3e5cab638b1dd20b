package unnamed;

/**
 * A tagged value of the debug protocol: the signature tag ('B', 'C', 'S', 'I',
 * 'J', 'F', 'D', 'Z', 'V', or 'L', '[', 's', 't', 'g', 'l', 'c' for an object
 * id) and the untagged value as its raw bits: the integer value, the IEEE 754
 * bits of a float or double, 0 or 1 for a boolean, the object id (0 = null).
 */
public final class Item {

    public final byte tag;
    private final long bits;

    public Item(byte tag, long bits) {
        this.tag = tag;
        this.bits = bits;
    }

    public final byte byteValue() { return (byte)bits; }
    public final char charValue() { return (char)bits; }
    public final short shortValue() { return (short)bits; }
    public final int intValue() { return (int)bits; }
    public final long longValue() { return bits; }
    public final float floatValue() { return Float.intBitsToFloat((int)bits); }
    public final double doubleValue() { return Double.longBitsToDouble(bits); }
    public final boolean booleanValue() { return bits != 0; }
    public final long referenceId() { return bits; }
}
