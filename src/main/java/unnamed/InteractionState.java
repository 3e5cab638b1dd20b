/*
 * State behind a DebugInteraction: start hook, role changes, and method and exception events.
 */
package unnamed;

public interface InteractionState extends MethodListener, ExceptionEventListener {
	void activate();

	void onValueAdded(Classifier value);

	void onValueRemoved(Classifier value);
}
