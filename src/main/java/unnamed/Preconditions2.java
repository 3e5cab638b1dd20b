/*
 * Static argument checks that throw on failure: NullPointerException for a null argument,
 * IllegalArgumentException for unequal values or a true test.
 */
package unnamed;

/**
 * Beispiele für Vor- und Nachbedigungen.
 */
public final class Preconditions2
{
//    constructor

    private Preconditions2()
    {
    }

    /**
     * arg != null
     */
    public static void requireNonNull(String argName, Object arg)
    {
        if (arg == null)
            throw new NullPointerException(argName + " may not be null");
    }

    /**
     * firstObject.equals(secondObject)
     */

    public static void requireEqual(String message, Object first, Object second)
    {
        // Two nulls count as equal; otherwise first.equals decides.
        if ((first == null && second != null) || (first != null && !first.equals(second)))
            throw new IllegalArgumentException(message);
    }

    public static void requireFalse(String message, boolean test)
    {
        if (test)
            throw new IllegalArgumentException(message);
    }

}
