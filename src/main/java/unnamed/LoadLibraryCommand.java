/*
 * Builds a command through chained setters that each return this, then writes the name, the
 * length-prefixed data bytes, and a count of names followed by name and code pairs. All four
 * fields must be set before writeTo, since each is dereferenced.
 */
package unnamed;

import java.io.IOException;

public final class LoadLibraryCommand extends Command2
{
    private String name;
    private byte[] data;
    private String[] names;
    private int[] codes;

    public LoadLibraryCommand()
    {
        super();
    }

    public final LoadLibraryCommand setName(String name)
    {
        this.name = name;
        return this;
    }

    public final LoadLibraryCommand setData(byte[] data)
    {
        this.data = data;
        return this;
    }

    public final LoadLibraryCommand setNames(String[] names)
    {
        this.names = names;
        return this;
    }

    public final LoadLibraryCommand setCodes(int[] codes)
    {
        this.codes = codes;
        return this;
    }

    public final void writeTo(TaggedDataOutput o) throws IOException
    {
        o.writeString(name);
        o.writeInt(data.length);
        o.write(data);
        o.writeInt(names.length);
        for (int i = 0; i < names.length; i++)
        {
            o.writeString(names[i]);
            // codes is indexed by the names loop, so a shorter codes array throws
            // ArrayIndexOutOfBoundsException partway through writing.
            o.writeByte(codes[i]);
        }
    }
}
