/*
 * Static access to the GUI resources: a resource loader rooted at the GUI resource path, the
 * resource bundle, a localizer over that bundle and a shared logger. Each holder is created on
 * first use and then reused; getLocalizer and getString both go through getBundle.
 */
package unnamed;

import com.beltavan.gui.ViewInstantiationException;

import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Resources2 {

    private static ResourceLoader bundleLocator;
    private static ResourceBundle bundle;
    private static Localizer localizer;

    /* this class cannot be instantiated */
    private Resources2() {
    }

    public static ResourceLoader getBundleLocator() {
        if (bundleLocator == null) {
            bundleLocator = new ResourceLoader(
            "/com/beltavan/gui/resource");
        }
        return bundleLocator;
    }

    public static ResourceBundle getBundle() {
        if (bundle == null) {
            bundle = ResourceBundle.getBundle("com/beltavan/gui/resource/bundle");
        }
        return bundle;
    }

    public static Localizer getLocalizer() {
        if (localizer == null) {
            localizer = new Localizer(getBundle());
        }
        return localizer;
    }

    public static String getString(final String key) {
        // ResourceBundle.getString throws MissingResourceException for an unknown key.
        return getBundle().getString(key);
    }

    public static ViewInstantiationException missingCapabilityError() {
        // Returns the exception for the caller to throw; its message is the bundle text for
        // msg.capability-missing.
        return new ViewInstantiationException(getString("msg.capability-missing"));
    }

    public static Logger getLogger() {
        return Logger.getLogger("com.beltavan.gui");
    }

    public static void logException(final Exception exception) {
        getLogger().log(Level.WARNING, "caught",
            exception);
    }
}
