/*
 * Terminal state after an error: activate still throws IllegalStateException through failOf, while
 * role changes and thread events are ignored.
 */
package unnamed;

public final class FailedState implements InteractionState {
	private final DebugInteraction interaction;

	public FailedState(DebugInteraction interaction) {
		this.interaction = interaction;
	}

	public final void activate() {
		DebugInteraction.failOf(this.interaction);
	}

	public final void onValueAdded(Classifier value) {
	}

	public final void onValueRemoved(Classifier value) {
	}

	public final void onMethodEntry(MethodEntryEvent event) {
	}

	public final void onMethodExit(MethodExitEvent event) {
	}

	public final void onThrow(ThrowEvent event) {
	}

	public final void onCatch(CatchEvent event) {
	}
}
