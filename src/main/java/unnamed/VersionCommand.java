/*
 * Command whose only payload is one int, set by the chaining setValue and written alone by
 * writeTo.
 */
package unnamed;

import java.io.IOException;

public final class VersionCommand extends Command2
{
    private int value;

    public VersionCommand()
    {
        super();
    }

    public final VersionCommand setValue(int value)
    {
        this.value = value;
        return this;
    }

    public final void writeTo(TaggedDataOutput o) throws IOException
    {
        // Writes 0 if setValue was never called.
        o.writeInt(value);
    }
}
