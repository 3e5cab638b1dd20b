package unnamed;

import de.ralrotra.diagram.theme.tdl.TypeManager;
import de.ralrotra.diagram.theme.tdl.VariableType;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.Properties;

/**
 * Wrapper for the storage of typed properties in java.util.Properties. The values
 * are converted with the standard types of the TypeManager.
 *
 */

public final class TypedProperties extends Properties {


    /**
     * Returns the boolean value for the specified property. An NoSuchElementException is thrown if the value is not
     * available.
     */

    public final boolean getBoolean(String id) throws IllegalArgumentException, NoSuchElementException {
		// A missing property throws NoSuchElementException; the stored text is converted by the
		// Boolean type.
		return ((Boolean) getTypedValue(id, "Boolean")).booleanValue();
	}

    /**
     * Returns the Color value for the specified property. null is returned if the value is not available.
     */

    public final Color getColor(String id) {
		// Unlike getBoolean, a missing property gives null here.
		return (Color) parseTypedValue(id, "Color");
	}



    private Object getTypedValue(String id, String typeName) throws IllegalArgumentException, NoSuchElementException {
		Object value;
		if ((value = parseTypedValue(id, typeName)) == null) {
			throw new NoSuchElementException(id);
		}
		return value;
	}


    private Object parseTypedValue(String id, String typeName) throws IllegalArgumentException {
		String str;
		VariableType type;
		str = getProperty(id);
		// The type name is checked before the property, so an unknown type is reported even when
		// the property is absent.
		Check.notNull(type = TypeManager.standardTypes().get(typeName));
		if (str != null) {
			// The stored text is passed to createInstance unchanged, with no trimming here.
			return TypeManager.standardTypes().get(typeName).createInstance(str);
		}
		return null;
	}

    /**
     * Load a resource into a typed properties.
     */

    public static TypedProperties loadResource(String resourceName) {
		InputStream stream;
		TypedProperties props;
		stream = DiagramResources.openResource(resourceName);
		props = new TypedProperties();
		// try-with-resources closes the stream on success and on I/O failure; a missing resource
		// throws without loading anything.
		if (stream != null) {
			try (stream) {
				props.load(stream);
				return props;

			} catch (IOException e) {
				throw new RuntimeException(new StringBuffer().append("I/O-Error while reading resource '")
						.append(resourceName).append("'").toString());
			}
		} else {
			throw new RuntimeException(new StringBuffer().append("resource '")
					.append(resourceName).append("' is not available").toString());
		}
	}


}
