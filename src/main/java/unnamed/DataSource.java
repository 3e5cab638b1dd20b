/*
 * Describes a named input with metadata that can be opened either as a byte stream or as a
 * character reader, and redeclares equals and hashCode.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public interface DataSource
{
    public abstract String getName();
    public abstract Package getMetadata();
    public abstract InputStream openStream()
        throws IOException;
    public abstract Reader openReader()
        throws IOException;
    @Override
    public abstract boolean equals(Object obj);
    @Override
    public abstract int hashCode();
}
