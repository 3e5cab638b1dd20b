/*
 * Looks up class-path resources under a base path and throws MissingResourceException where the
 * class lookup would return null.
 */
package unnamed;

import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;

public final class ResourceLoader2 extends ResourceLocator {

	private String basePath;

	public ResourceLoader2(String pathName) {
		basePath = pathName;
	}

	/**
	 * Joins with a single slash: base "/icons" and name "a.png" give "/icons/a.png"; a base
	 * without a leading slash resolves relative to this class's package.
	 */
	private String resourcePath(String name) {
		return basePath + "/" + name;
	}

	public final URL findResourceUrl(String name) {
		URL url;
		String resourcePath = this.resourcePath(name);
		if ((url = this.getClass().getResource(resourcePath)) == null) {
			// The exception carries the full path as its message, the base path as the class name
			// and the requested name as the key.
			throw new MissingResourceException(resourcePath, this.basePath, name);
		}
		return url;
	}

	public final InputStream openResource(String name) {
		InputStream inputStream;
		String resourcePath = this.resourcePath(name);
		if ((inputStream = this.getClass().getResourceAsStream(resourcePath)) == null) {
			throw new MissingResourceException(resourcePath, this.basePath, name);
		}
		return inputStream;
	}

}
