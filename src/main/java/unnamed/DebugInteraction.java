/*
 * Records one thread's call sequence as a list of ItemEvent results and keeps one FrameView per
 * type or object of the same debuggee. SuspendListener takes the resume lock for each method or
 * exception event and posts it to the Swing thread as an EventRunnable. The InteractionState in
 * state starts as IdleState, becomes ActiveState after start succeeds, and becomes FailedState
 * after any MirrorException. step and finish push and pop Step frames, switch which view is active
 * and append results. Results are fired to item listeners only while active is true. Subclasses
 * supply createStepper.
 */
package unnamed;

import com.beltavan.mirror.MirrorException;
import com.beltavan.mirror.ObjectCollectedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public abstract class DebugInteraction extends ItemModelSupport implements SequenceRecorder {
	public ThreadReference thread;
	private String name;
	/**
	 * Maps a ReferenceType or ReferenceSource to its FrameView. reset deactivates the views but
	 * never removes them.
	 */
	private Map views = new HashMap();
	/**
	 * Step objects with the top at the end of the list. currentView reads the top entry.
	 */
	private List stack = new ArrayList();
	private List results = new ArrayList();
	private DebugInteraction.SuspendListener listener = new DebugInteraction.SuspendListener();
	public StepVisitor handler;
	private ResumeLock resumeLock;
	/**
	 * When false, results are still recorded but no item events are fired. It is set by
	 * enterSuspended and cleared by exitSuspended.
	 */
	private boolean active;
	/**
	 * Set when an item listener is removed. From then on addItemListener throws.
	 */
	private boolean obsolete;
	private boolean resumable;
	private FrameFilter filter;
	private InteractionState state = new IdleState(this);
	/**
	 * finish sets this to 1. When resumable is false, the next addResult first removes depth * 2
	 * results. For example, a step event followed by a finish event leaves results [..., E1, E2];
	 * the next event removes E1 and E2, then appends itself.
	 */
	private int depth;
	private ResetHandler callback;

	public DebugInteraction(ThreadReference thread, boolean resumable, CoverageTest coverageTest) {
		this.thread = thread;
		this.resumable = resumable;
		// The resume lock is read once from the debuggee's execution control and shared with the
		// state classes.
		this.resumeLock = this.getExecutionControl().getResumeLock();

		try {
			this.name = thread.getName();
		} catch (ObjectCollectedException e) {
			// If the thread was already collected, a resource string is used as its name.
			this.name = Resources2.getString("sequence.collectedThread");
		}

		this.filter = new FrameFilter(coverageTest);
	}

	@Override
	public final void addItemListener(ItemModelListener itemListener) {
		if (this.obsolete) {
			throw new IllegalStateException("this interaction is obsolete");
		} else {
			super.addItemListener(itemListener);
		}
	}

	/**
	 * Removing any one item listener also detaches the thread listener and marks this interaction
	 * obsolete, even if other item listeners remain.
	 */
	@Override
	public final void removeItemListener(ItemModelListener itemListener) {
		super.removeItemListener(itemListener);
		this.thread.removeMethodListener(this.listener);
		this.thread.removeExceptionEventListener(this.listener);
		this.obsolete = true;
	}

	public final void setResetHandler(ResetHandler callback) {
		this.callback = callback;
	}

	/**
	 * The callback runs for a frame whose method is non-native or static, and also when that check
	 * throws. A native instance method does not trigger a reset.
	 */
	public final void onThreadState(MethodRef frame) {
		if (this.callback != null) {
			boolean shouldReset;
			try {
				shouldReset = !frame.isNative() || frame.isStatic();
			} catch (MirrorException e) {
				shouldReset = true;
			}

			if (shouldReset) {
				this.callback.reset();
			}
		}

	}

	/**
	 * IdleState registers listeners and moves to ActiveState. ActiveState and FailedState throw
	 * IllegalStateException.
	 */
	public final void start() {
		this.state.activate();
	}

	public final ThreadReference getThreadRef() {
		return this.thread;
	}

	public final CoverageTest getFilterDelegate() {
		return FrameFilter.getDelegate(this.filter);
	}

	private ExecutionControl getExecutionControl() {
		return this.thread.getDebuggee().getExecutionControl();
	}

	private boolean isNotResumable() {
		return this.getExecutionControl().getResumeState().equals(ResumeState.NOT_RESUMABLE);
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * A type from another debuggee yields null. Otherwise the view is created on first request, so
	 * equal keys always return the same FrameView.
	 */
	public final Pointer getView(ReferenceType type) {
		if (!type.getDebuggee().equals(this.thread.getDebuggee())) {
			return null;
		} else {
			FrameView view;
			if ((view = (FrameView) this.views.get(type)) == null) {
				view = new FrameView(this, type);
				this.views.put(type, view);
			}

			return view;
		}
	}

	public final Pointer getView(ReferenceSource source) {
		if (!source.getDebuggee().equals(this.thread.getDebuggee())) {
			return null;
		} else {
			FrameView view;
			if ((view = (FrameView) this.views.get(source)) == null) {
				view = new FrameView(this, source);
				this.views.put(source, view);
			}

			return view;
		}
	}

	/**
	 * Maps a Pointer onto this interaction's view, using its target if non-null and its metadata
	 * otherwise. Any other element yields null.
	 */
	public final Classifier insert(Classifier element) {
		if (element instanceof Pointer) {
			Pointer view = (Pointer) element;
			return view.getTarget() != null ? this.getView(view.getTarget()) : this.getView(view.getMetadata());
		} else {
			return null;
		}
	}

	/**
	 * Checks the stored views themselves, not their keys.
	 */
	public final boolean contains(Classifier element) {
		return this.views.containsValue(element);
	}

	public final String getTitle() {
		return Resources2.getString("sequence.title");
	}

	/**
	 * Only ActiveState acts on role changes. IdleState and FailedState ignore them.
	 */
	@Override
	public final void onRoleAdded(Classifier element) {
		this.state.onValueAdded(element);
	}

	@Override
	public final void onRoleRemoved(Classifier element) {
		this.state.onValueRemoved(element);
	}

	public final int getResultCount() {
		return this.results.size();
	}

	/**
	 * index must be in 0 to getResultCount() - 1.
	 */
	public final ItemEvent getItem(int index) {
		return (ItemEvent) this.results.get(index);
	}

	private void enterSuspended() {
		this.active = true;
	}

	private void exitSuspended() {
		this.active = false;
	}

	private void pushFrame(Step step) {
		this.stack.add(step);
	}

	/**
	 * Throws on an empty stack, so callers go through currentView, which returns null in that
	 * case.
	 */
	private Step peekFrame() {
		return (Step) this.stack.get(this.stack.size() - 1);
	}

	private Step popFrame() {
		return (Step) this.stack.remove(this.stack.size() - 1);
	}

	private FrameView currentView() {
		return this.stack.size() == 0 ? null : (FrameView) this.peekFrame().view;
	}

	private void addResult(ItemEvent event) {
		if (!this.resumable && this.depth > 0) {
			this.popResults(this.depth * 2);
			this.depth = 0;
		}

		this.results.add(event);
		// Events recorded while inactive stay in results but listeners never hear about them.
		if (this.active) {
			this.fireItemAdded(event);
		}

	}

	/**
	 * Deactivates the previous top view, activates the new one, and records a kind 1 event from
	 * the previous view (null when the stack was empty) to the new one.
	 */
	public final void step(Step step) {
		FrameView previous;
		if ((previous = this.currentView()) != null) {
			previous.setActive(false);
		}

		((FrameView) step.view).setActive(true);
		this.pushFrame(step);
		this.addResult(new ItemEvent(1, previous, step.view, step.getCaption()));
	}

	/**
	 * The stack must not be empty. The event is kind 4 when the call ended by exception and kind 2
	 * otherwise, and it goes from the finished view to the resumed one, which is null at the
	 * bottom of the stack.
	 */
	public final void finish(Labelled result, boolean byException) {
		FrameView finished = this.currentView();
		Step popped = this.popFrame();
		FrameView resumed = this.currentView();
		finished.setActive(false);
		popped.release();
		if (resumed != null) {
			resumed.setActive(true);
		}

		this.addResult(new ItemEvent(byException ? 4 : 2, finished, resumed, result != null ? result.toString() : null));
		this.depth = 1;
	}

	/**
	 * Removes from the end. count must not exceed the number of results.
	 */
	private void popResults(int count) {
		assert count >= 0;

		while (count > 0) {
			ItemEvent removed = (ItemEvent) this.results.remove(this.results.size() - 1);
			if (this.active) {
				this.fireItemRemoved(removed);
			}

			--count;
		}

	}

	/**
	 * Clears results, frames and depth without firing removal events. The cached views are kept
	 * but left inactive.
	 */
	public final void reset() {
		this.depth = 0;
		this.results.clear();
		this.stack.clear();
		Iterator iterator = this.views.values().iterator();

		while (iterator.hasNext()) {
			((FrameView) iterator.next()).setActive(false);
		}
	}

	private Stepper currentStepper() {
		return this.createStepper(this.isNotResumable());
	}

	public abstract Stepper createStepper(boolean notResumable);

	/**
	 * Prints the stack trace and switches permanently to FailedState.
	 */
	private void handleError(MirrorException error) {
		error.printStackTrace();
		this.state = new FailedState(this);
	}

	private static void failAlreadyInitialized() {
		throw new IllegalStateException("already initialized");
	}

	/**
	 * Walks frames in the order the thread returns them and keeps static or non-native frames
	 * until limit is reached. A limit of 0 gives an empty list, and a MirrorException returns what
	 * was found so far.
	 */
	public final ElementList getFrameRoles(int limit) {
		ElementList found = new ElementList();

		try {
			List frames = this.thread.getFrames();
			int index = 0;

			while (index < frames.size()) {
				if (found.size() >= limit) {
					return found;
				}

				Frame2 frame = (Frame2) frames.get(index);
				MethodRef method = frame.getLocation().getMethod();
				if (method.isStatic() || !method.isNative()) {
					found.add(this.viewForFrame(frame));
				}

				++index;
			}
		} catch (MirrorException e) {
		}

		return found;
	}

	/**
	 * A static method maps to its type's view and an instance method to the view of its this
	 * object. Either can be null when the key belongs to another debuggee.
	 */
	public final Pointer viewForFrame(Frame2 frame) throws MirrorException {
		MethodRef method = frame.getLocation().getMethod();
		ReferenceType type = method.getReferenceType();
		return method.isStatic() ? this.getView(type) : this.getView((ReferenceSource) frame.getThisObject());
	}

	public final Step newFrame(Frame2 frame, int index) throws MirrorException {
		Step step = Step.of(frame.getLocation().getMethod(), this.viewForFrame(frame));
		step.init(index, frame);
		return step;
	}

	public final List getFrames() throws MirrorException {
		List frames = this.thread.getFrames();
		// Collections.reverse reorders the list that getFrames returned. The index countdown then
		// gives each frame its position before the reversal. For example, [f0, f1, f2] becomes
		// [f2, f1, f0], tested with indices 2, 1, 0.
		Collections.reverse(frames);
		Iterator iterator = frames.iterator();
		int index = frames.size() - 1;

		while (iterator.hasNext()) {
			Frame2 frame = (Frame2) iterator.next();
			CoverageTest test = this.filter;
			int current = index--;
			if (!test.isCovered(frame, current)) {
				iterator.remove();
			}
		}

		return frames;
	}

	/**
	 * Builds and filters the whole frame list just to count it.
	 */
	public final int getFrameCount() throws MirrorException {
		return this.getFrames().size();
	}

	public final boolean isEmpty() {
		return this.results.isEmpty();
	}

	/**
	 * These static accessors give the state classes access to private fields and methods.
	 */
	public static DebugInteraction.SuspendListener getListener(DebugInteraction interaction) {
		return interaction.listener;
	}

	public static ThreadReference getThreadRef(DebugInteraction interaction) {
		return interaction.thread;
	}

	public static ResumeLock getResumeLock(DebugInteraction interaction) {
		return interaction.resumeLock;
	}

	public static Stepper stepperOf(DebugInteraction interaction) {
		return interaction.currentStepper();
	}

	public static InteractionState setStateOf(DebugInteraction interaction, InteractionState state) {
		interaction.state = state;
		return state;
	}

	public static void reportErrorOf(DebugInteraction interaction, MirrorException error) {
		interaction.handleError(error);
	}

	public static void enterSuspendedOf(DebugInteraction interaction) {
		interaction.enterSuspended();
	}

	/**
	 * Ignores its argument and always throws.
	 */
	public static void failOf(DebugInteraction interaction) {
		failAlreadyInitialized();
	}

	public static void exitSuspendedOf(DebugInteraction interaction) {
		interaction.exitSuspended();
	}

	public static FrameFilter getFilterOf(DebugInteraction interaction) {
		return interaction.filter;
	}

	public static StepVisitor getHandlerOf(DebugInteraction interaction) {
		return interaction.handler;
	}

	public static InteractionState getStateOf(DebugInteraction interaction) {
		return interaction.state;
	}

	private final class SuspendListener implements MethodListener, ExceptionEventListener {
		private SuspendListener() {}

		/**
		 * Both asserts require the event to come from this interaction's thread and to suspend it.
		 * The resume lock is acquired here and is still held on return; the EventRunnable posted
		 * to the Swing thread carries the interaction and the event.
		 */
		private void dispatchEvent(DebugEvent event) {
			assert event.getThread().equals(getThreadRef(DebugInteraction.this)) : "wrong thread";

			assert !event.getSuspendPolicy().equals(SuspendScope.NONE) : "thread must be suspended";

			getResumeLock(DebugInteraction.this).acquire();
			SwingUtilities.invokeLater(new EventRunnable(DebugInteraction.this, event));
		}

		public final void onMethodEntry(MethodEntryEvent event) {
			this.dispatchEvent(event);
		}

		public final void onMethodExit(MethodExitEvent event) {
			this.dispatchEvent(event);
		}

		public final void onThrow(ThrowEvent event) {
			this.dispatchEvent(event);
		}

		public final void onCatch(CatchEvent event) {
			this.dispatchEvent(event);
		}
	}
}
