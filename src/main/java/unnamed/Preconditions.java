/*
 * Static checks that throw the matching standard exception when a condition fails.
 */
package unnamed;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * The name is checked first, so a null name throws even when the value is present; otherwise
     * the message is the name followed by " may not be null".
     */
    public static void requireNonNull(String var, Object o) {
        if (var == null) {
            throw new NullPointerException("var may not be null");
        }

        if (o == null) {
            throw new NullPointerException(var + " may not be null");
        }
    }

    /**
     * A null message throws NullPointerException before the condition is looked at, so even a
     * passing check needs a message.
     */
    public static void requireArgument(String message, boolean success) {
        checkMessage(message);

        if (!success) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireIndex(boolean success) {
        if (!success) {
            throw new IndexOutOfBoundsException();
        }
    }

    public static void requireIndexMessage(String message, boolean success) {
        checkMessage(message);
        if (!success) {
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void requireState(String message, boolean success) {
        checkMessage(message);
        if (!success) {
            throw new IllegalStateException(message);
        }
    }

    private static void checkMessage(String message) {
        requireNonNull("message", message);
    }
}
