/*
 * Handles role changes and thread events while a DebugInteraction is running. Role additions and
 * removals are passed to a new stepper under the resume lock, with the interaction's active flag
 * cleared so that results changed meanwhile are not fired to item listeners. Method entry and exit
 * events reach the step handler only when the top frame passes the frame filter. Throw and catch
 * events always reach it. Any MirrorException goes to reportErrorOf, which switches the
 * interaction to FailedState.
 */
package unnamed;

import com.beltavan.mirror.MirrorException;

public final class ActiveState implements InteractionState {
	private final DebugInteraction interaction;

	public ActiveState(DebugInteraction interaction) {
		this.interaction = interaction;
	}

	/**
	 * Starting an interaction that is already running always throws IllegalStateException through
	 * failOf.
	 */
	public final void activate() {
		DebugInteraction.failOf(this.interaction);
	}

	public final void onValueAdded(Classifier value) {
		// The lock is taken before the active flag is cleared and released in finally. The flag is
		// set again after the block even if the stepper failed and the state has become
		// FailedState.
		DebugInteraction.getResumeLock(this.interaction).acquire();
		DebugInteraction.exitSuspendedOf(this.interaction);

		try {
			// stepperOf creates a fresh stepper on every call, passing whether the execution
			// control reports NOT_RESUMABLE.
			DebugInteraction.stepperOf(this.interaction).add(value);
		} catch (MirrorException e) {
			DebugInteraction.reportErrorOf(this.interaction, e);
		} finally {
			DebugInteraction.getResumeLock(this.interaction).release();
		}

		DebugInteraction.enterSuspendedOf(this.interaction);
	}

	/**
	 * Same sequence as onValueAdded, but the stepper removes the role.
	 */
	public final void onValueRemoved(Classifier value) {
		DebugInteraction.getResumeLock(this.interaction).acquire();
		DebugInteraction.exitSuspendedOf(this.interaction);

		try {
			DebugInteraction.stepperOf(this.interaction).remove(value);
		} catch (MirrorException e) {
			DebugInteraction.reportErrorOf(this.interaction, e);
		} finally {
			DebugInteraction.getResumeLock(this.interaction).release();
		}

		DebugInteraction.enterSuspendedOf(this.interaction);
	}

	public final void onMethodEntry(MethodEntryEvent event) {
		try {
			// Only frame 0, the top frame, is tested, with index 0. A native instance method, or a
			// frame the delegate test rejects, is skipped without reaching the handler.
			if (DebugInteraction.getFilterOf(this.interaction).isCovered(event.getThread().getFrame(0), 0)) {
				DebugInteraction.getHandlerOf(this.interaction).visitMethodEntry(event);
			}
		} catch (MirrorException e) {
			DebugInteraction.reportErrorOf(this.interaction, e);
		}

	}

	public final void onMethodExit(MethodExitEvent event) {
		try {
			if (DebugInteraction.getFilterOf(this.interaction).isCovered(event.getThread().getFrame(0), 0)) {
				DebugInteraction.getHandlerOf(this.interaction).visitMethodExit(event);
			}
		} catch (MirrorException e) {
			DebugInteraction.reportErrorOf(this.interaction, e);
		}

	}

	/**
	 * Exception events bypass the frame filter.
	 */
	public final void onThrow(ThrowEvent event) {
		try {
			DebugInteraction.getHandlerOf(this.interaction).visitExceptionThrown(event);
		} catch (MirrorException e) {
			DebugInteraction.reportErrorOf(this.interaction, e);
		}

	}

	public final void onCatch(CatchEvent event) {
		try {
			DebugInteraction.getHandlerOf(this.interaction).visitExceptionCaught(event);
		} catch (MirrorException e) {
			DebugInteraction.reportErrorOf(this.interaction, e);
		}

	}
}
