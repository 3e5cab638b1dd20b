package unnamed;

/**
 * Static utility methods.
 */
public final class Check {
    public Check() {
    }

    /**
     * Throws an IllegalArgumentException if the specified value
     * is null. The argument name is used in the error message.
     */
    public static void notNull(String argName, Object value) throws IllegalArgumentException {
        if (value == null) {
            throw new IllegalArgumentException(argName + " may not be null");
        }
    }

    /**
     * Same check, but with a fixed message for callers that have no argument name.
     */
    public static void notNull(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("null is not permitted");
        }
    }
}
