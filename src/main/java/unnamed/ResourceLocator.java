/*
 * Abstract lookup of a named resource, either as a URL or as an open stream.
 */
package unnamed;

import java.io.InputStream;
import java.net.URL;

public abstract class ResourceLocator {

    public abstract URL findResourceUrl(String resource);

    public abstract InputStream openResource(String resource);
}
