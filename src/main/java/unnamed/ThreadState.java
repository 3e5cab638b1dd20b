package unnamed;

import com.beltavan.mirror.IncompatibleThreadStateException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * 
 * 
 * <p>Holds state information for a debuggee thread.
 * 
 * <p>Tracks the <b>suspension</b> and the <b>current frame</b> of a thread:
 * Applications can <b>add a listener</b> to be notified whenever this state has
 * <b>changed</b>.
 */
public final class ThreadState {

    private final ThreadDriver driver;
    private final ThreadReference thread;
    /**
     * Public and writable, so it may differ from the state last announced to listeners.
     */
    public boolean suspended;
    /**
     * current call stack depth
     */
    private int frameCount;
    /**
     * cached current frame
     */
    private Frame2 frame;
    /**
     * cached current frame index
     */
    private int frameIndex;
    /**
     * supports listeners and change notification
     */
    private PropertyChangeSupport changes
            = new PropertyChangeSupport(this);
    /**
     * 
     * <p>Selects the frame at its {@code index}; run through the driver.
     */
    public final FrameSelector frameSelector = new FrameSelector();

    public ThreadState(final ThreadReference thread, final ServiceHub hub) {
        this.thread = thread;
        driver = hub.request(this, thread);
        // Field initializers run before this body, so changes exists when clearState fires; the
        // initial state is not suspended, no frames, index -1.
        clearState();
    }

    public final void addChangeListener(final PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public final void removeChangeListener(final PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /**
     * 
     * <p>Stops following the thread.
     */
    public final void dispose() {
        driver.dispose();
    }

    public final boolean isSuspended() {
        return suspended;
    }

    public final int getFrameCount() {
        return frameCount;
    }

    public final Frame2 getCurrentFrame() {
        return frame;
    }

    public final int getCurrentFrameIndex() {
        return frameIndex;
    }

    /**
     * 
     * <p>Selects {@code index} as thread's frame through the driver.
     * 
     * <p>The current thread must be suspended for the invocation to occur.
     * 
     * @param index selected frame, should be in [0, {@link #getFrameCount()})
     */
    public final void selectFrame(final int index) {
        frameSelector.index = index;
        // The index is stored in the single shared frameSelector, which reads it only when the
        // driver runs it.
        driver.execute(frameSelector);
    }

    /**
     * 
     * <p>Sets the step mode of the driver.
     * 
     * @param mode the step mode
     */
    public final void setStepMode(final StepKind mode) {
        driver.setStepMode(mode);
    }

    /**
     * 
     * <p>Marks the thread as not suspended, keeping the cached frame values, and
     * notifies the listeners.
     */
    public final void refreshState() {
        // Marks the thread as running while keeping the cached frame values.
        updateState(false, frameCount, frameIndex, frame);
    }

    /**
     * 
     * <p>Reads the frame count and the top frame from the thread and marks it as
     * suspended.
     * 
     * <p>Clears the state if the thread is not in a compatible state.
     */
    public final void reloadState() {

        try {
            int count = thread.getFrameCount();
            int index = -1;
            Frame2 frame = null;

            // With no frames the index stays -1 and the frame null.
            if (count > 0) {
                index = 0;
                frame = thread.getFrame(0);
            }
            updateState(true, count, index, frame);
        }
        catch (IncompatibleThreadStateException e) {
            // An incompatible thread state resets to the cleared state.
            clearState();
        }
    }

    public final void clearState() {
        updateState(false, 0, -1, null);
    }

    public final void updateState(final boolean suspended, final int count,
                                  final int index, final Frame2 frame) {
        boolean oldValue = this.suspended;
        Frame2 oldFrame = this.frame;
        this.suspended = suspended;
        frameCount = count;
        frameIndex = index;
        this.frame = frame;
        // All fields are set before either event, so listeners see a consistent state;
        // PropertyChangeSupport fires only when old and new values differ.
        changes.firePropertyChange("suspended", oldValue, suspended);
        changes.firePropertyChange("current-frame", oldFrame, frame);
    }
    
    public static int frameCountOf(final ThreadState state) {
        return state.frameCount;
    }

    public static ThreadReference threadOf(final ThreadState state) {
        return state.thread;
    }

    public final class FrameSelector implements Runnable {

        public int index;

        public final void run() {

            try {
                // Checked only when assertions are enabled.
                assert isSuspended();
                int count = frameCountOf(ThreadState.this);
                // Keeps the frame count and changes only the index and frame.
                updateState(true, count, index, threadOf(ThreadState.this).getFrame(index));
            }
            catch (IncompatibleThreadStateException e) {
            }
        }
    }
}
