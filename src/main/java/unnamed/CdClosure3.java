package unnamed;

import java.io.IOException;

/**
 * Reads a single response to the command.
 */
public final class CdClosure3 extends FieldReader
{
    public long timestamp;
    public long[] values;

    public CdClosure3()
    {
        super();
    }

    public final void readFrom(TaggedDataInput i) throws IOException
    {
        timestamp = i.readTimestamp();
        int k = i.readInt();
        values = new long[k];
        for (int j = 0; j < k; j++)
        {
            values[j] = i.readEntry();
        }
    }
}
