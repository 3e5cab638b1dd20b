/*
 * Reads a word-sized library id, then an int count and that many word-sized function ids.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads a single response to the command.
 */
public final class LoadLibraryReply extends FieldReader
{
    public long libraryId;
    public long[] functionIds;

    public LoadLibraryReply()
    {
        super();
    }

    public final void readFrom(TaggedDataInput i) throws IOException
    {
        libraryId = i.readWord();
        int k = i.readInt();
        // A negative count makes this allocation throw NegativeArraySizeException.
        functionIds = new long[k];
        for (int j = 0; j < k; j++)
        {
            functionIds[j] = i.readWord();
        }
    }
}
