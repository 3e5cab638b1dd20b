package unnamed;

import java.io.IOException;

public final class DEClosure3 extends BaseCommand
{
    private int major;
    private int minor;

    public DEClosure3()
    {
        super();
    }

    public final DEClosure3 setMajor(int major)
    {
        this.major = major;
        return this;
    }

    public final DEClosure3 setMinor(int minor)
    {
        this.minor = minor;
        return this;
    }

    public final void writeTo(TaggedDataOutput o) throws IOException
    {
        super.writeTo(o);
        o.writeInt(major);
        o.writeInt(minor);
    }
}
