package unnamed;

import java.io.IOException;

/**
 * Reads a single response to the command.
 */
public final class IntReply5 extends FieldReader
{
    public int value;

    public IntReply5()
    {
        super();
    }

    public final void readFrom(TaggedDataInput i) throws IOException
    {
        // The reply body is this one int.
        value = i.readInt();
    }
}
