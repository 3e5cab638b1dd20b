package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.MirrorException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StepController2 extends DebugInteraction {
	private Stepper intoStepper = new IntoStepper();
	private Stepper overStepper = new OverStepper();
	private StepVisitor stackStepper = new StackStepper(this);
	private Labelled currentFrame;
	
	public StepController2(final ThreadReference thread, final boolean resume) throws MirrorException {
		super(thread, resume, new FilterDelegate() {
			private ObjectAddFilter stackFrame;
			private Arguments resumeArgs, stopArgs,interruptArgs;
			private List tracked = new ArrayList();
			{
				final Debuggee debuggee = thread.getDebuggee();
				final EventRequestFactory threadRequests = debuggee.getEventRequestFactory();
				stackFrame = debuggee.getFilterContext().newObjectFilter();
				
				resumeArgs = threadRequests.createMethodEntryRequest(thread);
				stopArgs = threadRequests.createMethodExitRequest(thread);
				interruptArgs = threadRequests.createExceptionRequest(thread);
				
				resumeArgs.addFilter(stackFrame);
				stopArgs.addFilter(stackFrame);
				
				resumeArgs.enable();
				stopArgs.enable();
				interruptArgs.enable();
			}
			
			public final void clear() {
				if (resumeArgs == null) {
					return;
				}
				try {
					resumeArgs.delete();
					stopArgs.delete();
					interruptArgs.delete();
				} catch (final DebuggeeDiedException e) {
					// the debuggee is gone already
				}
				resumeArgs = null;
				stopArgs = null;
				interruptArgs = null;
			}
			
			public final void add(final Pointer newAbstraction) {
				try {
					if(newAbstraction.getTarget() != null) {
						stackFrame.addObject(newAbstraction.getTarget());
					} else {
						stackFrame.addObject(newAbstraction.getMetadata());
					}
					
					tracked.add(newAbstraction);
				} catch(final MirrorException e) {
				}
			}
			
			public final void remove(final Pointer oldAbstraction) {
				try {
					if(oldAbstraction.getTarget() != null) {
						stackFrame.removeObject(oldAbstraction.getTarget());
					} else {
						stackFrame.removeObject(oldAbstraction.getMetadata());
					}
					
					tracked.remove(oldAbstraction);
				} catch(final MirrorException e) {
				}
			}
			
			private boolean matchesReference(final ReferenceSource self) {
				for(final Iterator i = tracked.iterator(); i.hasNext(); ) {
					final Pointer current = (Pointer)i.next();
					if(self.equals(current.getTarget())) {
						return true;
					}
				}
				return false;
			}
			
			private boolean matchesType(final ReferenceType classType) {
				for(final Iterator i = tracked.iterator(); i.hasNext(); ) {
					final Pointer current = (Pointer)i.next();
					// a type role: the roles of objects do not run static methods
					if(current.getTarget() == null && classType.equals(current.getMetadata())) {
						return true;
					}
				}
				return false;
			}
			
			private boolean matchesFrame(final Frame2 frame) throws MirrorException {
				final ReferenceSource receiver = (ReferenceSource) frame.getThisObject();
				return receiver != null ? matchesReference(receiver) : matchesType(frame.getLocation().getMethod().getReferenceType());
			}
			
			public final boolean isCovered(final Frame2 frame, final int stepCount) throws MirrorException {
				final ThreadReference threadAccess = frame.getThread();
				
				if(matchesFrame(frame)) {
					return true;
				}
				
				if(stepCount < threadAccess.getFrameCount() - 1) {
					if(matchesFrame(threadAccess.getFrame(stepCount+1))) {
						return true;
					}
				}
				
				if(stepCount > 0) {
					if(matchesFrame(threadAccess.getFrame(stepCount-1))) {
						return true;
					}
				}
				
				return false;
			}
		});
		
		start();
	}
	
	public final void resume() {
		((FilterDelegate)getFilterDelegate()).clear();
	}
	
	@Override
	public final Stepper createState(final boolean stepInto) {
		return stepInto ? intoStepper : overStepper;
	}
	
	/*
	 * Steps through the managed frames again, each with its depth counted from
	 * the bottom of the thread's stack; returns the number of managed frames.
	 */
	private int refreshFrames() throws MirrorException {
		reset();
		
		final List managedFrames = getFrames();
		final List originalFrames = thread.getFrames();
		
		for(final Iterator i = managedFrames.iterator(); i.hasNext(); ) {
			final Frame2 current = (Frame2)i.next();
			final int newIndex = originalFrames.size() - originalFrames.indexOf(current);
			step(newFrame(current, newIndex));
		}
		
		return managedFrames.size();
	}
	
	public static int countSteps(final StepController2 self) throws MirrorException {
		return self.refreshFrames();
	}
	
	public static StepVisitor stepperFor(final StepController2 self) {
		return self.stackStepper;
	}
	
	public static Labelled frameOf(final StepController2 self) {
		return self.currentFrame;
	}
	
	public static Labelled setFrame(final StepController2 self, final Labelled currentFrame) {
		return self.currentFrame = currentFrame;
	}
	
	/*
	 * -------- Steppers --------
	 */
	
	private final class IntoStepper implements Stepper, StepVisitor {
		private int depth;
		
		public final void start() throws MirrorException {
			depth = 0;
			handler = this;
		}
		
		public final void add(final Classifier newAbstraction) throws MirrorException {
			((FilterDelegate)getFilterDelegate()).add((Pointer)newAbstraction);
			depth = refreshFrames();
			handler = this;
		}
		
		public final void remove(final Classifier oldAbstraction) throws MirrorException {
			((FilterDelegate)getFilterDelegate()).remove((Pointer)oldAbstraction);
			depth = refreshFrames();
			handler = this;
		}

		public final void visitStack(final MethodEntryEvent event) throws MirrorException {
			if(getFrameCount() == depth) {
				final Labelled label = null;
				finish(label, false);
			}

			stackStepper.visitStack(event);
			handler = stackStepper;
		}

		public final void visitLocation(final MethodExitEvent event) throws MirrorException {
			if(getFrameCount() < depth) {
				final Labelled label = null;
				finish(label, false);
			}
			
			stackStepper.visitLocation(event);
			handler = stackStepper;
		}

		public final void visitValue(final ThrowEvent event) throws MirrorException {
			if(getFrameCount() < depth) {
				final Labelled label = null;
				finish(label, false);
			}
			
			stackStepper.visitValue(event);
			handler = stackStepper;
		}

		public final void visitEmpty(final CatchEvent event) throws MirrorException {
			if(getFrameCount() < depth) {
				final Labelled label = null;
				finish(label, true);
			}

			stackStepper.visitEmpty(event);
			handler = stackStepper;
		}
	}
	
	private final class OverStepper implements Stepper, StepVisitor {
		public final void start() throws MirrorException {
			handler = this;
		}
		
		public final void add(final Classifier newAbstraction) throws MirrorException {
			reset();
			((FilterDelegate)getFilterDelegate()).add((Pointer)newAbstraction);
			
			handler = this;
		}
		
		public final void remove(final Classifier oldAbstraction) throws MirrorException {
			reset();
			((FilterDelegate)getFilterDelegate()).remove((Pointer)oldAbstraction);
			
			handler = this;
		}

		public final void visitStack(final MethodEntryEvent event) throws MirrorException {
			refreshFrames();
			
			stackStepper.visitStack(event);
			
			handler = stackStepper;
		}

		public final void visitLocation(final MethodExitEvent event) throws MirrorException {
			refreshFrames();
			
			stackStepper.visitLocation(event);
			
			handler = stackStepper;
		}

		public final void visitValue(final ThrowEvent event) throws MirrorException {
			refreshFrames();
			
			stackStepper.visitValue(event);
			
			handler = stackStepper;
		}

		public final void visitEmpty(final CatchEvent event) throws MirrorException {
			refreshFrames();
			
			stackStepper.visitEmpty(event);
			
			handler = stackStepper;
		}
	}
}
