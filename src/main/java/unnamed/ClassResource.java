/*
 * Resource found through a class's resource lookup; opening it gives a stream or a
 * FileNotFoundException that names the path.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public abstract class ClassResource implements Resource {

  private final Class ownerClass;
  private final String resourcePath;
  
  public ClassResource(Class owner, String location) {
    ownerClass = owner;
    resourcePath = location;
  }
  
  public final InputStream openStream() throws IOException {
    final InputStream i;
    // getResourceAsStream returns null for a missing resource, so this turns null into an
    // exception and callers never get null.
    if ((i = ownerClass.getResourceAsStream(resourcePath)) == null) {
      throw new FileNotFoundException(resourcePath);
    }
    return i;
  }
  
  public boolean equals(Object other) {
    if (!(other instanceof ClassResource)) {
      return false;
    }
    final ClassResource object = (ClassResource)other;
    // Two instances are equal when their owner/path pairs resolve to the same URL and their names
    // match.
    if (!Objects.equals(ownerClass.getResource(resourcePath), object.ownerClass
                          .getResource(object.resourcePath)) ||
        !getName().equals(object.getName())) {
      return false;
    }
    return true;
  }

}
