/*
 * Looks up localized strings in one resource bundle, loaded once when the class initializes, and
 * formats them with MessageFormat; an unknown key raises MissingResourceException.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This class supports internationalization ...
 *
 */
public final class Messages2 {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("de/schlichtherle/license/wizard/resource/Resources");

    public static final String getString(String key) {
        return BUNDLE.getString(key);
    }

    public static final String formatString(String key, Object[] argv) {
        return MessageFormat.format(getString(key), argv);
    }

}
