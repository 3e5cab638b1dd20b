package unnamed;

import java.io.IOException;

/**
 * Reads a single response to the command.
 */
public final class DEClosure4 extends FieldReader
{
    public int value;

    public DEClosure4()
    {
        super();
    }

    public final void readFrom(TaggedDataInput i) throws IOException
    {
        value = i.readInt();
    }
}
