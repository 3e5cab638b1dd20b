/*
 * Reply reader whose readFrom fills value with one int from the input.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads a single int value.
 */
public final class IntReply4 extends FieldReader
{
    public int value;

    public IntReply4()
    {
        super();
    }

    public final void readFrom(TaggedDataInput i) throws IOException
    {
        // value stays 0 until this has run.
        value = i.readInt();
    }
}
