/*
 * Context with no members, shared through one static instance.
 */
package unnamed;

public class EmptyContext implements Context {
	public static final Context instance = new EmptyContext();
}
