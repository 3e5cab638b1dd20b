package unnamed;

import java.io.IOException;

/**
 * Reads a single int value.
 */
public final class CqClosure3 extends FieldReader
{
    public int value;

    public CqClosure3()
    {
        super();
    }

    public final void readFrom(TaggedDataInput i) throws IOException
    {
        value = i.readInt();
    }
}
