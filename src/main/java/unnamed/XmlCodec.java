/*
 * Decodes one object from XML with java.beans.XMLDecoder, reading from a stream, a byte array or a
 * UTF-8 encoded string; each form checks for null and delegates to the stream form. Any decoding
 * error, including those reported to the decoder's exception listener, reaches callers as
 * ModelException. A map of persistence delegates keyed by type is filled under the class lock.
 */
package unnamed;

import java.beans.ExceptionListener;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.HashMap;

public final class XmlCodec {
  
  private static final HashMap delegates = new HashMap();
  /**
   * Buffer size for the stream wrapper, shared by every read.
   */
  public static int bufferSize = 10240;
  
  /**
   * Rethrows every decoder exception wrapped in the unchecked UndeclaredThrowableException, so
   * decoding stops at the first error and readObject can unwrap its cause.
   */
  private static final ExceptionListener exceptionListener() {
    return new ExceptionListener() {
      public final void exceptionThrown(Exception cause) {
        throw cause instanceof UndeclaredThrowableException 
              ? (UndeclaredThrowableException)cause
              : new UndeclaredThrowableException(cause);
      }
    };
  }
  
  public static final synchronized void registerDelegate(Class forType, 
    PersistenceDelegate delegate) {
      delegates.put(forType, delegate);
  }
  
  public static Object readObject(InputStream input) throws 
    NullPointerException, ModelException {
    if (input == null) {
      throw new NullPointerException();
    }
    XMLDecoder decoder = null;
    try {
      decoder = new XMLDecoder(new BufferedInputStream(input, bufferSize), null,
                           exceptionListener());
      // Only the first object in the document is returned.
      return decoder.readObject();
    } catch (final UndeclaredThrowableException e) {
      throw new ModelException(e.getCause());
    } catch (final Throwable t) {
      throw new ModelException(t);
    } finally {
      // An exception while closing replaces the decoded result or any earlier exception.
      if (decoder != null) {
        try {
          decoder.close();
        } catch (final Throwable t) {
          throw new ModelException(t);
        }
      }
    }
  }
  
  private static Object readObject(byte[] source) throws NullPointerException, 
    ModelException {
    if (source == null) {
      throw new NullPointerException();
    }
    try {
      return readObject(new ByteArrayInputStream(source));
    } catch (final ModelException e) {
      throw e;
    } catch (final Throwable t) {
      throw new ModelException(t);
    }
  }
  
  public static Object readObject(String source) throws NullPointerException, 
    ModelException {
    if (source == null) {
      throw new NullPointerException();
    }
    try {
      return readObject(source.getBytes("UTF-8"));
    } catch (final UnsupportedEncodingException e) {
      // UTF-8 must be supported on every Java platform, so this branch is not expected to run.
      throw new AssertionError(e);
    } catch (final ModelException e) {
      throw e;
    } catch (final Throwable t) {
      throw new ModelException(t);
    }
  }
}
