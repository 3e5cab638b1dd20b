/*
 * Holds a settable charset and a fallback charset, and registers property change listeners.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.nio.charset.Charset;

public interface EncodingSettings {

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    Charset getCharset();

    void setCharset(Charset charset);

    Charset getFallbackCharset();
}
