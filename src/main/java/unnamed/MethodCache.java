/*
 * Holds one method's name, variable table, variable and line caches, each a separate object per
 * instance, read back through static getters that take the instance. The public constructor only
 * delegates to the private one, which creates every cache but the name cache, set by its field
 * initializer.
 */
package unnamed;

/**
 * The caches of a method: its source names, local variables, variable table
 * and line information.
 *
 */
public final class MethodCache {

    private Cache nameCache = new Cache();
    private Holder variableTableCache;
    private Cache variablesCache;
    private Cache lineCache;

    private MethodCache(MethodRef method) {
        variableTableCache = new Holder();
        variablesCache = new Cache();
        lineCache = new Cache();
    }

    public static Cache getVariablesCache(MethodCache cache) {
        return cache.variablesCache;
    }

    public static Cache getNameCache(MethodCache cache) {
        return cache.nameCache;
    }
    
    public static Holder getVariableTableCache(MethodCache cache) {
        return cache.variableTableCache;
    }

    public static Cache getLineCache(MethodCache cache) {
        return cache.lineCache;
    }

    /* qualifier only */public MethodCache(MethodRef method, StackFrameMarker marker) {
        this(method);
    }
}
