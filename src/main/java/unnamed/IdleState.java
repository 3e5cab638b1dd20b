/*
 * Initial state of a DebugInteraction. activate registers the shared listener on the thread,
 * starts a stepper under the resume lock and switches to ActiveState. A MirrorException switches
 * to FailedState instead. In either case the active flag is set afterwards. Thread events are not
 * expected while idle.
 */
package unnamed;

import com.beltavan.mirror.MirrorException;

public final class IdleState implements InteractionState {
	private final DebugInteraction interaction;

	public IdleState(DebugInteraction interaction) {
		this.interaction = interaction;
	}

	public final void activate() {
		DebugInteraction.getThreadRef(this.interaction).addMethodListener(DebugInteraction.getListener(this.interaction));
		DebugInteraction.getThreadRef(this.interaction).addExceptionEventListener(DebugInteraction.getListener(this.interaction));
		DebugInteraction.getResumeLock(this.interaction).acquire();

		try {
			DebugInteraction.stepperOf(this.interaction).start();
			// The state changes only after the stepper has started without error.
			DebugInteraction.setStateOf(this.interaction, new ActiveState(this.interaction));
		} catch (MirrorException e) {
			DebugInteraction.reportErrorOf(this.interaction, e);
		} finally {
			DebugInteraction.getResumeLock(this.interaction).release();
		}

		DebugInteraction.enterSuspendedOf(this.interaction);
	}

	public final void onValueAdded(Classifier value) {
	}

	public final void onValueRemoved(Classifier value) {
	}

	public final void onMethodEntry(MethodEntryEvent event) {
		// With assertions enabled, a method event arriving before activation fails here.
		assert false;

	}

	public final void onMethodExit(MethodExitEvent event) {
		assert false;

	}

	public final void onThrow(ThrowEvent event) {
		assert false;

	}

	public final void onCatch(CatchEvent event) {
		assert false;

	}
}
