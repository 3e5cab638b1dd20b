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

	public final void onSession(SessionEvent event) {
	}

	public final void onView(SelectableItem event) {
	}

	public final void onModelChange(CodeSource event) {
	}

	public final void onTreeEvent(Validatable event) {
	}
}
