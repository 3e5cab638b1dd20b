package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 
 * 
 * <p> Finds resources relative to a base path, first through this class and then
 * through the context class loader.
 */
public final class ResourceLoader {

    private String basePath;
    private static ResourceLoader instance;

    public ResourceLoader() {
        this("");
    }

    public ResourceLoader(String basePath) {

        // A trailing slash is added so basePath + name forms a path, e.g. "icons" becomes
        // "icons/"; an empty base stays empty.
        if (basePath.length() > 0
                && basePath.charAt(basePath.length() - 1) != '/') {
            basePath += "/";
        }
        this.basePath = basePath;
    }

    /**
     * 
     * <p> Looks up the {@link URL} of resource {@code name}.
     * 
     * <p> Falls back to the context <code>ClassLoader</code> of the current thread.
     * 
     * @param name the name of the resource to be located
     * 
     * @return URL of the resource, or null if not found
     */
    public final URL findResource(final String name) {
        URL url;

        // Class.getResource resolves a name without a leading slash relative to this class's
        // package, while a ClassLoader resolves it from its root, so the same string may find
        // different resources.
        if ((url = getClass().getResource(basePath + name)) == null) {
            try {
                ClassLoader loader;

                // The context class loader may be null, in which case there is no fallback.
                if ((loader = Thread.currentThread().getContextClassLoader()) != null) {
                    url = loader.getResource(basePath + name);
                }
            }
            catch (SecurityException e) {
            }
        }
        return url;
    }

    /**
     * 
     * <p> Opens the resource {@code name}, or returns null if it can not be read.
     */
    public final InputStream openStream(String name) {
        URL url = findResource(name);

        if (url == null) {
            return null;
        }

        try {
            // The caller must close the stream; a read failure returns null, the same as a missing
            // resource.
            return url.openStream();
        }
        catch (IOException e) {
            return null;
        }
    }

    /**
     * 
     * <p> Creates an ImageIcon from the icon resource {@code name}.
     * 
     * @param name String defining the icon resource identifier.
     * 
     * @return an ImageIcon. Returns null if the resource is not found.
     */
    public final Icon getIcon(final String name) {
        URL url;
        // Null when the resource is not found, otherwise an icon loaded from its URL.
        return (url = findResource(name)) != null ? new ImageIcon(url) : null;
    }

    /**
     * 
     * @return a globally shared {@code ResourceLoader}
     */
    public static ResourceLoader getInstance() {

        // Created on first call with an empty base path.
        if (instance == null) {
            instance = new ResourceLoader();
        }
        return instance;
    }
}
