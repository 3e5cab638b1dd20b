package unnamed;

import java.io.IOException;

/**
 * Command writing a count and a set of {@link Item}s.
 */
public final class DEClosure5 extends BaseCommand
{
    private int count;
    private Item[] items;

    public DEClosure5()
    {
        super();
    }

    public final DEClosure5 setCount(int count)
    {
        this.count = count;
        return this;
    }

    public final DEClosure5 setItems(Item[] items)
    {
        this.items = items;
        return this;
    }

    public final void writeTo(TaggedDataOutput o) throws IOException
    {
        super.writeTo(o);
        o.writeInt(count);
        o.writeInt(items.length);
        for (int i = 0; i < items.length; i++)
        {
            o.writeTaggedValue(items[i]);
        }
    }
}
