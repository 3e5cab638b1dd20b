package unnamed;

import com.beltavan.mirror.ReferenceTypeNotLoadedException;

/**
 * A frame of the recorded thread that a sequence recorder shows as an
 * activation: the method called and the role that runs it.
 */
public final class Step {
	public final MethodRef method;
	public final Pointer view;
	private final String caption;
	private int index;
	private Frame2 frame;

	private Step(final MethodRef method, final Pointer view, final String caption) {
		this.method = method;
		this.view = view;
		this.caption = caption;
	}

	/**
	 * @param method the method called
	 * @param view the role that runs it
	 */
	public static Step of(final MethodRef method, final Pointer view) throws ReferenceTypeNotLoadedException {
		// The caption is fixed here from the method name and fails if the type is not loaded.
		return new Step(method, view, method.getMethodName());
	}

	/**
	 * @param index the depth of the frame, counted from the bottom of the stack
	 * @param frame the frame
	 */
	public final void init(final int index, final Frame2 frame) {
		// Until init, index is 0 and frame is null.
		this.index = index;
		this.frame = frame;
	}

	/**
	 * Returns the caption of the call: the name of the method.
	 */
	public final String getCaption() {
		return caption;
	}

	/**
	 * Forgets the frame, which is gone once the method has returned.
	 */
	public final void release() {
		// After release the step still has its method, view and caption.
		frame = null;
	}

	@Override
	public String toString() {
		// A step of run at depth 3 prints as "run@3".
		return caption + "@" + index;
	}
}
