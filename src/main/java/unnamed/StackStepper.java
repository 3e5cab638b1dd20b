package unnamed;

import com.beltavan.mirror.MirrorException;

public final class StackStepper implements StepVisitor {
	private final StepController2 owner;
	
	public StackStepper(final StepController2 view) {
		this.owner = view;
	}
	
	public final void visitStack(final MethodEntryEvent event) throws MirrorException {
		final Step frame = owner.newFrame(event.getThread().getFrame(0), event.getThread().getFrameCount());
		owner.step(frame);
	}

	public final void visitLocation(final MethodExitEvent event) throws MirrorException {
		final Labelled label;
		final boolean finished;
		
		if(event.isPoppedByException()) {
			label = StepController2.frameOf(owner);
			finished = true;
		} else {
			StepController2.setFrame(owner, null);
			// a method of the result type void returns no value
			label = event.getMethod().getSignature().endsWith(")V") ? null : LabelFactory.labelOf(event.getReturnValue());
			finished = false;
		}
		
		owner.finish(label, finished);
	}

	public final void visitValue(final ThrowEvent event) throws MirrorException {
		final ReferenceSource thrown = event.getException();
		StepController2.setFrame(owner, LabelFactory.labelOf(thrown));
	}

	public final void visitEmpty(final CatchEvent event) throws MirrorException {
		StepController2.setFrame(owner, null);
	}
}
