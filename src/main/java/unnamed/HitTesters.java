package unnamed;

/**
 * Provides shared instances of the hit testers.
 */
public final class HitTesters {

    /**
     * The default null hit tester.
     */
    private static PointFilter nullTester;

    /**
     * Cached default container test implementation.
     */
    private static PointFilter containerTester;

      /**
     * Cached default group hit tester.
     */
    private static PointFilter groupTester;

    /**
     * No instances; this class only hands out shared testers.
     */
    private HitTesters() {
    }

    /**
     * Returns a hit tester that never reports a hit.
     */
    public static PointFilter nullTester() {
        // Each tester is created on the first call and then reused for every later call.
        if (nullTester == null) {
            nullTester = new NullHitTester();
        }
        return nullTester;
    }

    /** Returns the hit tester for containers. */
    public static PointFilter containerTester() {
        if (containerTester == null) {
            containerTester = new ContainerHitTester();
        }
        return containerTester;
    }

    /** Returns the hit tester for groups. */
    public static PointFilter groupTester() {
        if (groupTester == null) {
            groupTester = new GroupHitTester();
        }
        return groupTester;
    }

}
