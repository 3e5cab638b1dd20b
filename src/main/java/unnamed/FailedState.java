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

	public final void onEvent(SessionEvent event) {
	}

	public final void onEvent(ViewEvent event) {
	}

	public final void onModelChange(ModelEvent event) {
	}

	public final void onTreeEvent(StructureEvent event) {
	}
}
