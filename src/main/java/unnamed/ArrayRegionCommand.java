/*
 * Writes a command body: the object id from BaseCommand, then first and length as two ints; the
 * setters return this so calls can be chained.
 */
package unnamed;

import java.io.IOException;

public final class ArrayRegionCommand extends BaseCommand
{
    /**
     * Both fields are 0 if their setters are never called.
     */
    private int first;
    private int length;

    public ArrayRegionCommand()
    {
        super();
    }

    public final ArrayRegionCommand setFirst(int first)
    {
        this.first = first;
        return this;
    }

    public final ArrayRegionCommand setLength(int length)
    {
        this.length = length;
        return this;
    }

    public final void writeTo(TaggedDataOutput o) throws IOException
    {
        // Called first so that the object id comes before the two ints.
        super.writeTo(o);
        o.writeInt(first);
        o.writeInt(length);
    }
}
