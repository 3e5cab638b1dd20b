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

	public final void onSession(MethodEntryEvent event) {
	}

	public final void onView(MethodExitEvent event) {
	}

	public final void onModelChange(ThrowEvent event) {
	}

	public final void onTreeEvent(CatchEvent event) {
	}
}
