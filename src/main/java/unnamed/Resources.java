/*
 * Locates per-package resources relative to a class: a "resource/Bundle" resource bundle, a cached
 * resource locator for the package's "resource" folder, and the "Package.properties" file read
 * through that locator. The locator cache is shared and synchronized, so each package maps to one
 * locator.
 */
package unnamed;

import de.ralrotra.Common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public final class Resources {

    /**
     * Keyed by "/" plus the dotted package name, or "" for the default package.
     */
    private static final Map CACHE = Common.newHashMap();

    private Resources() {
    }

    private static String packageName(Class clazz) {
        String name = clazz.getName();
        // Everything before the last dot, e.g. "a.b.C" gives "a.b"; a class without a dot gives
        // "".
        int index = name.lastIndexOf('.');
        if (index == -1) {
            return "";
        }
        return name.substring(0, index);
    }

    /**
     * Returns the resource bundle <code>resource/Bundle</code> in the package
     * of the specified class.
     *
     * @throws MissingResourceException
     */
    public static ResourceBundle getBundle(Class clazz) throws MissingResourceException {
        String pkg = packageName(clazz);
        Preconditions.requireArgument("class in unnamed package not permitted", pkg.length() > 0);
        // For "a.b" the bundle base name is "a.b/resource/Bundle".
        return ResourceBundle.getBundle(pkg + "/resource/Bundle");
    }

    /**
     * Returns the cached resource locator for the <code>resource</code> folder
     * in the package of the specified class.
     */
    public static ResourceLocator getResources(Class clazz) {
        String pkg = packageName(clazz);
        // For "a.b" the key becomes "/a.b" and the locator path "/a/b/resource"; the default
        // package gives key "" and path "/resource".
        if (pkg.length() != 0) pkg = "/" + pkg;
        ResourceLocator resources;
        // Lookup and insertion happen under one lock, so concurrent callers share a single locator
        // per package.
        synchronized (CACHE) {
            resources = (ResourceLocator)CACHE.get(pkg);
            if (resources == null) {
                resources = new ResourceLoader2(pkg.replace('.', '/') + "/resource");
                CACHE.put(pkg, resources);
            }
        }
        return resources;
    }

    /**
     * Returns the properties from the "Package.properties" resource associated
     * with the specified class.
     *
     * @throws MissingResourceException
     */
    public static Properties getPackageProperties(Class clazz) throws MissingResourceException {
        String pkg = packageName(clazz);
        Preconditions.requireArgument("class in unnamed package not permitted", pkg.length() > 0);
        ResourceLocator resources = getResources(clazz);
        Properties properties = new Properties();
        // The stream is closed by try-with-resources; any IOException is reported as a
        // MissingResourceException naming the class and "Package.properties".
        try (InputStream in = resources.openResource("Package.properties")) {
            properties.load(in);
        }
        catch (IOException ex) {
            throw new MissingResourceException("", clazz.getName(), "Package.properties");
        }
        return properties;
    }

}
