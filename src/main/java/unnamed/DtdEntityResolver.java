/*
 * Maps XML entities whose system id starts with a fixed URL prefix to a classpath resource under a
 * fixed internal path, so the parser can read them locally.
 */
package unnamed;

import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class DtdEntityResolver implements EntityResolver {
	
	@Override
	public final InputSource resolveEntity(String publicId, String systemId) throws SAXException {
		if (systemId != null && systemId.startsWith("http://ds-emedia.de/xml/dtd/")) {
			String localPath = toLocalPath(systemId);
			URL entityResource = getClass().getResource("/de/ralrotra/resource/xml/dtd/intern/" + localPath);
			if (entityResource != null) {
				return new InputSource(entityResource.toString());
			}
		}
		// Returning null lets the SAX parser resolve the entity its default way.
		return null;
	}
	
	private static String toLocalPath(String systemId) {
		// Strips the prefix, so a system id of the prefix plus "a/b.dtd" gives "a/b.dtd".
		return systemId.substring("http://ds-emedia.de/xml/dtd/".length());
	}
}
