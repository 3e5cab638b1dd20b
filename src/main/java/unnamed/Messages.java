package unnamed;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Supports the retrieval of messages from the <code>Resources</code> resource bundle.
 */
public final class Messages {

    /**
     * The bundle is loaded once, when the class is initialised.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("de/schlichtherle/license/resource/Resources");

	/**
	 * Returns the message associated with the specified message key from the
	 * resource bundle.
	 *
	 * @param key The message's key.
	 */
    public static final String getMessage(String key) {
        // An unknown key throws MissingResourceException.
        return bundle.getString(key);
    }

	/**
	 * Returns a formatted message associated with the specified message key from the
	 * resource bundle.
	 *
	 * @param key The message's key.
	 * @param param The parameter used as argument for the message in the resource bundle.
	 * @see MessageFormat#format(String,Object[])
	 */
    public static final String formatMessage(String key, Object param) {
        // The param is passed as the single argument {0}. Literal apostrophes in the pattern must
        // be doubled.
        return MessageFormat.format(getMessage(key), param);
    }
}
