package unnamed;

import com.beltavan.mirror.MirrorException;

public final class StackStepper implements StepVisitor {
	private final StepController2 owner;
	
	public StackStepper(final StepController2 view) {
		this.owner = view;
	}
	
	public final void visitStack(final SessionEvent event) throws MirrorException {
		final StepFrame frame = owner.newFrame(event.getStack().getFrame(0), event.getStack().getFrameCount());
		owner.step(frame);
	}

	public final void visitLocation(final ViewEvent event) throws MirrorException {
		final Labelled label;
		final boolean finished;
		
		if(event.isExit()) {
			label = StepController2.frameOf(owner);
			finished = true;
		} else {
			StepController2.setFrame(owner, LabelFactory.defaultLabel());
			label = LabelFactory.labelOf(event.getLabel());
			finished = false;
		}
		
		owner.finish(label, finished);
	}

	public final void visitValue(final ModelEvent event) throws MirrorException {
		final ObjectRef thisObject = (ObjectRef)event.getValue();
		StepController2.setFrame(owner, LabelFactory.labelOf(thisObject));
	}

	public final void visitEmpty(final DebugEvents.StructureEvent event) throws MirrorException {
		StepController2.setFrame(owner, LabelFactory.defaultLabel());
	}
}
