/*
 * Compares doubles for near equality using a fixed absolute tolerance.
 */
package unnamed;

public final class DoubleUtil {

	private static boolean equalsWithinTolerance(double a, double b, double tolerance) {
        double diff = Math.abs(a - b);
        if (diff < tolerance) {
            return true;
        }
        return false;
	}

	public static boolean approxEquals(double a, double b) {
		// With tolerance 1e-4, 1.00005 equals 1.0 but 1.0002 does not; NaN never compares equal
		// because the difference test fails.
		return equalsWithinTolerance(a, b, 1.0E-4D);
	}
	
}
