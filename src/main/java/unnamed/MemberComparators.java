package unnamed;

import java.util.Comparator;

/**
 * Creates the orders of the fields ({@link DebugTarget}) and operations
 * ({@link Operation}) of a class figure from the names of order modes:
 * "static" (static members first) and "name" (by name).
 */
public final class MemberComparators {

	private static final MemberComparators instance = new MemberComparators();

	private MemberComparators() {
	}

	public static MemberComparators getInstance() {
		return instance;
	}

	/**
	 * Returns an order that compares by the given modes, the first mode first.
	 */
	public Comparator create(final String[] modes) {
		for (int i = 0; i < modes.length; i++) {
			if (!modes[i].equals("static") && !modes[i].equals("name")) {
				throw new IllegalArgumentException("unknown member order: " + modes[i]);
			}
		}
		return new Comparator() {
			public int compare(Object a, Object b) {
				int result = 0;
				for (int i = 0; i < modes.length && result == 0; i++) {
					result = modes[i].equals("static")
						? Boolean.compare(!isStatic(a), !isStatic(b))
						: nameOf(a).compareTo(nameOf(b));
				}
				return result;
			}
		};
	}

	private static boolean isStatic(Object member) {
		return member instanceof DebugTarget && ((DebugTarget) member).isStatic();
	}

	private static String nameOf(Object member) {
		return member instanceof DebugTarget ? ((DebugTarget) member).getName() : ((Operation) member).getName();
	}
}
