package unnamed;

import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;

public final class ResourceLoader2 extends ResourceLocator {

	private String basePath;

	public ResourceLoader2(String pathName) {
		basePath = pathName;
	}

	private String resourcePath(String name) {
		return basePath + "/" + name;
	}

	public final URL findResourceUrl(String name) {
		URL u;
		String resourcePath = this.resourcePath(name);
		if ((u = this.getClass().getResource(resourcePath)) == null) {
			throw new MissingResourceException(resourcePath, this.basePath, name);
		}
		return u;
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
