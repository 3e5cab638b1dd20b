/*
 * Reads an int count of string key-value pairs into a new Properties object.
 */
package unnamed;

import java.io.IOException;
import java.util.Properties;

public final class PropertiesReader extends FieldReader {
	public Properties properties;

	@Override
	public final void read(TaggedDataInput input) throws IOException {
		this.properties = new Properties();
		int entries = input.readInt();
		for (int i = 0; i < entries; i++) {
			String key = input.readString();
			String value = input.readString();
			// A repeated key keeps the last value read, since setProperty replaces the old one.
			this.properties.setProperty(key, value);
		}
	}
}
