package unnamed;

/**
 * 
 * <p> Useful functions for class names
 */
public final class ClassNames {

    /**
     * 
     * <p> Returns the package name of {@code className}, e.g.
     * "foo.bar.Debug" returns "foo.bar"
     * 
     * @param className a class <code>name</code>
     * 
     * @return a package name, or empty
     */
    public static String packageOf(final String className) {
        int pos = className.lastIndexOf('.');

        // No dot means the default package, so the package name is empty.
        if (pos != -1) {
            return className.substring(0, pos);
        }
        return "";
    }
    
    /**
     * 
     * <p> Returns the simple name of {@code className}, e.g.
     * "foo.bar.Debug" returns "Debug"
     * 
     * @param className a class <code>name</code>
     * 
     * @return a simple name
     */
    public static String simpleNameOf(final String className) {
        // lastIndexOf gives -1 when there is no dot, so the whole name is kept: "Debug" returns
        // "Debug".
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
