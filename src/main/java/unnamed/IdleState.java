package unnamed;

import com.beltavan.mirror.MirrorException;

public final class IdleState implements InteractionState {
	private final DebugInteraction interaction;

	public IdleState(DebugInteraction interaction) {
		this.interaction = interaction;
	}

	public final void activate() {
		DebugInteraction.getThreadRef(this.interaction).addListener((ViewListener) DebugInteraction.getListener(this.interaction));
		DebugInteraction.getThreadRef(this.interaction).addListener((ModelListener) DebugInteraction.getListener(this.interaction));
		DebugInteraction.getScheduler(this.interaction).acquire();

		try {
			DebugInteraction.computeStateOf(this.interaction).start();
			DebugInteraction.setStateOf(this.interaction, new ActiveState(this.interaction));
		} catch (MirrorException e) {
			DebugInteraction.reportErrorOf(this.interaction, e);
		} finally {
			DebugInteraction.getScheduler(this.interaction).release();
		}

		DebugInteraction.enterSuspendedOf(this.interaction);
	}

	public final void onValueAdded(Classifier value) {
	}

	public final void onValueRemoved(Classifier value) {
	}

	public final void onEvent(SessionEvent event) {
		assert false;

	}

	public final void onEvent(ViewEvent event) {
		assert false;

	}

	public final void onModelChange(ModelEvent event) {
		assert false;

	}

	public final void onTreeEvent(StructureEvent event) {
		assert false;

	}
}
