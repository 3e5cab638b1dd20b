/*
 * Drives stepping in one debuggee thread. The constructor's filter delegate creates and enables
 * method-entry, method-exit and exception requests for the thread, keeps the Pointer roles whose
 * objects or types count as covered, and start is called after it. createStepper returns one of
 * two shared steppers; both route role changes through the delegate and pass each event to the
 * single StackStepper before making it the handler. The pending exception label in thrown is
 * written by the StackStepper on throw and catch events and read on an exception exit. close
 * deletes the requests.
 */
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
	private Labelled thrown;
	
	public StepController2(final ThreadReference thread, final boolean resumable) throws MirrorException {
		super(thread, resumable, new FilterDelegate() {
			private ObjectAddFilter objectFilter;
			private DebuggeeRequest entryRequest, exitRequest,exceptionRequest;
			private List tracked = new ArrayList();
			{
				final Debuggee debuggee = thread.getDebuggee();
				final EventRequestFactory requestFactory = debuggee.getEventRequestFactory();
				objectFilter = debuggee.getFilterContext().newObjectFilter();
				
				entryRequest = requestFactory.createMethodEntryRequest(thread);
				exitRequest = requestFactory.createMethodExitRequest(thread);
				exceptionRequest = requestFactory.createExceptionRequest(thread);
				
				// Only entry and exit events are narrowed by the object filter; exception events
				// are not.
				entryRequest.addFilter(objectFilter);
				exitRequest.addFilter(objectFilter);
				
				entryRequest.enable();
				exitRequest.enable();
				exceptionRequest.enable();
			}
			
			public final void clear() {
				// Null requests mean clear has already run, so later calls do nothing.
				if (entryRequest == null) {
					return;
				}
				// If the debuggee has died, the remaining deletes are skipped and the fields are
				// still set to null.
				try {
					entryRequest.delete();
					exitRequest.delete();
					exceptionRequest.delete();
				} catch (final DebuggeeDiedException e) {
					// the debuggee is gone already
				}
				entryRequest = null;
				exitRequest = null;
				exceptionRequest = null;
			}
			
			public final void add(final Pointer role) {
				try {
					// A role with a target filters on that object, and one without a target
					// filters on its metadata.
					if(role.getTarget() != null) {
						objectFilter.addObject(role.getTarget());
					} else {
						objectFilter.addObject(role.getMetadata());
					}
					
					// This runs only if the filter accepted the role; a MirrorException leaves the
					// role untracked.
					tracked.add(role);
				} catch(final MirrorException e) {
				}
			}
			
			public final void remove(final Pointer role) {
				try {
					if(role.getTarget() != null) {
						objectFilter.removeObject(role.getTarget());
					} else {
						objectFilter.removeObject(role.getMetadata());
					}
					
					tracked.remove(role);
				} catch(final MirrorException e) {
				}
			}
			
			private boolean matchesReference(final ReferenceSource object) {
				for(final Iterator i = tracked.iterator(); i.hasNext(); ) {
					final Pointer current = (Pointer)i.next();
					if(object.equals(current.getTarget())) {
						return true;
					}
				}
				return false;
			}
			
			private boolean matchesType(final ReferenceType type) {
				for(final Iterator i = tracked.iterator(); i.hasNext(); ) {
					final Pointer current = (Pointer)i.next();
					// a type role: the roles of objects do not run static methods
					if(current.getTarget() == null && type.equals(current.getMetadata())) {
						return true;
					}
				}
				return false;
			}
			
			private boolean matchesFrame(final Frame2 frame) throws MirrorException {
				final ReferenceSource receiver = (ReferenceSource) frame.getThisObject();
				// Frames that have a this object match by that object; other frames match by the
				// type of the method that is running.
				return receiver != null ? matchesReference(receiver) : matchesType(frame.getLocation().getMethod().getReferenceType());
			}
			
			// A frame is covered when it, or its neighbour at index+1 or index-1, matches a role;
			// e.g. index 3 of 6 frames checks frames 3, 4 and 2 in that order.
			public final boolean isCovered(final Frame2 frame, final int index) throws MirrorException {
				final ThreadReference frameThread = frame.getThread();
				
				if(matchesFrame(frame)) {
					return true;
				}
				
				// The bound checks keep the neighbour lookups within 0 to getFrameCount()-1.
				if(index < frameThread.getFrameCount() - 1) {
					if(matchesFrame(frameThread.getFrame(index+1))) {
						return true;
					}
				}
				
				if(index > 0) {
					if(matchesFrame(frameThread.getFrame(index-1))) {
						return true;
					}
				}
				
				return false;
			}
		});
		
		// start runs once the initializer has created and enabled all three requests.
		start();
	}
	
	/**
	 * A second close does nothing, because clear then finds null requests.
	 */
	public final void close() {
		((FilterDelegate)getFilterDelegate()).clear();
	}
	
	@Override
	public final Stepper createStepper(final boolean stepInto) {
		// Every call returns one of the same two instances.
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
			// Depth is counted from the bottom of the stack: with 5 thread frames, index 0 gets 5
			// and index 4 gets 1.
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
	
	/**
	 * These static accessors let StackStepper, a separate class, read and write the private thrown
	 * field.
	 */
	public static Labelled thrownOf(final StepController2 self) {
		return self.thrown;
	}
	
	public static Labelled setThrown(final StepController2 self, final Labelled thrown) {
		return self.thrown = thrown;
	}
	
	/*
	 * -------- Steppers --------
	 */
	
	private final class IntoStepper implements Stepper, StepVisitor {
		private int depth;
		
		public final void start() throws MirrorException {
			// start sets depth to zero, and add and remove set it from refreshFrames.
			depth = 0;
			handler = this;
		}
		
		public final void add(final Classifier role) throws MirrorException {
			((FilterDelegate)getFilterDelegate()).add((Pointer)role);
			depth = refreshFrames();
			handler = this;
		}
		
		public final void remove(final Classifier role) throws MirrorException {
			((FilterDelegate)getFilterDelegate()).remove((Pointer)role);
			depth = refreshFrames();
			handler = this;
		}

		public final void visitMethodEntry(final MethodEntryEvent event) throws MirrorException {
			// An entry seen while getFrameCount() equals depth first finishes the open step with
			// no label.
			if(getFrameCount() == depth) {
				finish(null, false);
			}

			stackStepper.visitMethodEntry(event);
			// Only start, add and remove set this stepper back as the handler.
			handler = stackStepper;
		}

		public final void visitMethodExit(final MethodExitEvent event) throws MirrorException {
			// Exit, throw and catch events finish the open step only once getFrameCount() is below
			// depth; a catch passes true.
			if(getFrameCount() < depth) {
				finish(null, false);
			}
			
			stackStepper.visitMethodExit(event);
			handler = stackStepper;
		}

		public final void visitExceptionThrown(final ThrowEvent event) throws MirrorException {
			if(getFrameCount() < depth) {
				finish(null, false);
			}
			
			stackStepper.visitExceptionThrown(event);
			handler = stackStepper;
		}

		public final void visitExceptionCaught(final CatchEvent event) throws MirrorException {
			if(getFrameCount() < depth) {
				finish(null, true);
			}

			stackStepper.visitExceptionCaught(event);
			handler = stackStepper;
		}
	}
	
	private final class OverStepper implements Stepper, StepVisitor {
		public final void start() throws MirrorException {
			handler = this;
		}
		
		public final void add(final Classifier role) throws MirrorException {
			// Unlike IntoStepper, reset runs before the role change and no depth is kept.
			reset();
			((FilterDelegate)getFilterDelegate()).add((Pointer)role);
			
			handler = this;
		}
		
		public final void remove(final Classifier role) throws MirrorException {
			reset();
			((FilterDelegate)getFilterDelegate()).remove((Pointer)role);
			
			handler = this;
		}

		public final void visitMethodEntry(final MethodEntryEvent event) throws MirrorException {
			// Each event first rebuilds the frame steps, then the StackStepper records the event
			// itself.
			refreshFrames();
			
			stackStepper.visitMethodEntry(event);
			
			handler = stackStepper;
		}

		public final void visitMethodExit(final MethodExitEvent event) throws MirrorException {
			refreshFrames();
			
			stackStepper.visitMethodExit(event);
			
			handler = stackStepper;
		}

		public final void visitExceptionThrown(final ThrowEvent event) throws MirrorException {
			refreshFrames();
			
			stackStepper.visitExceptionThrown(event);
			
			handler = stackStepper;
		}

		public final void visitExceptionCaught(final CatchEvent event) throws MirrorException {
			refreshFrames();
			
			stackStepper.visitExceptionCaught(event);
			
			handler = stackStepper;
		}
	}
}
