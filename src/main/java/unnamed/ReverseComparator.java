package unnamed;

import java.util.Comparator;

/**
 * Compares its <tt>Object</tt>s in the opposite order.
 */
public final class ReverseComparator implements Comparator
{

    /** The delegate underlying comparator */
    private Comparator delegate;

    /**
     * Creates a new ReverseComparator with the specified underlying
     * <code>Comparator</code>
     */
    public ReverseComparator(Comparator c)
    {
        this.delegate = c;
    }

    /** Compares using the underlying <code>Comparator</code> in reverse order */
    public final int compare(Object o1, Object o2)
    {
        // Each delegate result is negated. A delegate result of Integer.MIN_VALUE negates to
        // itself.
        return -delegate.compare(o1, o2);
    }
}
