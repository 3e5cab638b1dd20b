package unnamed;

import java.io.IOException;

/**
 * Reads the body of a reply. A subclass overrides {@link #read} or, to read
 * the input some other way, {@link #readFrom}.
 */
public abstract class FieldReader extends Command
{
    public FieldReader()
    {
    }

    public void execute(TaggedDataInput input) throws IOException
    {
        readFrom(input);
    }

    public void readFrom(TaggedDataInput input) throws IOException
    {
        read(input);
    }

    /**
     * Reads the body; reads nothing by default.
     */
    public void read(TaggedDataInput input) throws IOException
    {
    }

    /**
     * Reads the word id that a reply gives, such as the id of a new event request.
     */
    public static final class Reply extends FieldReader
    {
        public long id;

        public void read(TaggedDataInput input) throws IOException
        {
            id = input.readWord();
        }
    }
}
