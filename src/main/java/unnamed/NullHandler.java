/*
 * Handler that ignores every call; instance is a shared one.
 */
package unnamed;

public final class NullHandler implements Handler {
	public final void handle(Context context, Target target, Anchor argument) {
		// Nothing to do.
	}

	public static Handler instance = new NullHandler();
}
