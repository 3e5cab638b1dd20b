package unnamed;

import java.io.IOException;

public final class CqClosure extends Command2
{
    private int value;

    public CqClosure()
    {
        super();
    }

    public final CqClosure setValue(int value)
    {
        this.value = value;
        return this;
    }

    public final void writeTo(TaggedDataOutput o) throws IOException
    {
        o.writeInt(value);
    }
}
