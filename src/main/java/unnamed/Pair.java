package unnamed;

/**
 * Holds a first vector and a second vector.
 */
public final class Pair {

    public Vector3 first;
    public Vector3 second;

    /**
     * Both vectors are kept as the given references.
     */
    public Pair(Vector3 pFirst, Vector3 pSecond) {
        this.first = pFirst;
        this.second = pSecond;
    }

    /** Creates a pair whose second vector is relative to the first one. */
    public static Pair create(Vector3 pFirst, Vector3 pSecondAbsolute) {
        // Only the second vector is made relative; the first is stored as given.
        return new Pair(pFirst, pSecondAbsolute.subtract(pFirst));
    }

}
