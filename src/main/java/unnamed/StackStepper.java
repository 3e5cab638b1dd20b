/*
 * Step visitor that turns debuggee method and exception events into steps on a StepController2. A
 * method entry opens a frame step for frame 0, a method exit finishes the step with a return value
 * or the pending exception label, and throw and catch events set or clear the controller's pending
 * exception label.
 */
package unnamed;

import com.beltavan.mirror.MirrorException;

public final class StackStepper implements StepVisitor {
	private final StepController2 owner;
	
	public StackStepper(final StepController2 owner) {
		this.owner = owner;
	}
	
	public final void visitMethodEntry(final MethodEntryEvent event) throws MirrorException {
		final Step frame = owner.newFrame(event.getThread().getFrame(0), event.getThread().getFrameCount());
		owner.step(frame);
	}

	public final void visitMethodExit(final MethodExitEvent event) throws MirrorException {
		final Labelled label;
		final boolean finished;
		
		// An exit caused by an exception reports the label stored when it was thrown and finishes
		// with true, while a normal exit clears that label.
		if(event.isPoppedByException()) {
			label = StepController2.thrownOf(owner);
			finished = true;
		} else {
			StepController2.setThrown(owner, null);
			// a method of the result type void returns no value
			label = event.getMethod().getSignature().endsWith(")V") ? null : LabelFactory.labelOf(event.getReturnValue());
			finished = false;
		}
		
		owner.finish(label, finished);
	}

	public final void visitExceptionThrown(final ThrowEvent event) throws MirrorException {
		final ReferenceSource thrown = event.getException();
		StepController2.setThrown(owner, LabelFactory.labelOf(thrown));
	}

	public final void visitExceptionCaught(final CatchEvent event) throws MirrorException {
		StepController2.setThrown(owner, null);
	}
}
