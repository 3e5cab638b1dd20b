/*
 * Writes the inherited command fields, then the first index, the item count and each item as a
 * tagged value. The setters chain by returning this; items must be set before writeTo.
 */
package unnamed;

import java.io.IOException;

/**
 * Command writing the index of the first element and a set of {@link Item}s.
 */
public final class SetArrayValuesCommand extends BaseCommand
{
    private int first;
    private Item[] items;

    public SetArrayValuesCommand()
    {
        super();
    }

    public final SetArrayValuesCommand setFirst(int first)
    {
        this.first = first;
        return this;
    }

    public final SetArrayValuesCommand setItems(Item[] items)
    {
        this.items = items;
        return this;
    }

    public final void writeTo(TaggedDataOutput o) throws IOException
    {
        // Runs first so the inherited fields precede first and items in the output.
        super.writeTo(o);
        o.writeInt(first);
        o.writeInt(items.length);
        for (int i = 0; i < items.length; i++)
        {
            o.writeTaggedValue(items[i]);
        }
    }
}
