/*
 * Step-out mode: after invoking the remote stepOut function, it swaps the step request for the
 * method exit request, filtered to the thread's current top frame. It swaps back when that exit
 * arrives, and the next matching step event re-enters the mode through resume().
 */
package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.IncompatibleThreadStateException;
import com.beltavan.mirror.MirrorException;

public final class StepOutStrategy implements StepStrategy {
    public final StepController outer;

    private StepOutStrategy(StepController outer) {
        this.outer = outer;
    }

    @Override
    public final void enter() throws DebuggeeDiedException {
        try {
            outer.invokeFunction(outer.getFunction("stepOut"), FunctionInvoker.EMPTY_LIST);
        } catch (MirrorException e) {
            StepController.rethrowDebuggeeDied(e);
        }
        try {
            // If the thread is not suspended or has no frames, enter returns with the step request
            // still enabled and the exit request left as it was.
            StepController.getMethodFilter(outer).setFrame(StepController.getThread(outer).getFrame(0));
        } catch (IncompatibleThreadStateException e) {
            return;
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        StepController.getStepRequest(outer).disable();
        StepController.getMethodExitRequest(outer).enable();
    }

    @Override
    public final void exit() throws DebuggeeDiedException {
        StepController.getStepRequest(outer).enable();
        StepController.getMethodExitRequest(outer).disable();
    }

    @Override
    public final void onEvent(DebugEvent event) {
        assert event instanceof MethodExitEvent;
        try {
            // A mirror failure while restoring the requests is ignored.
            exit();
        } catch (MirrorException e) {
            return;
        }
    }

    @Override
    public final void resume() {
        try {
            // Re-arms step-out for the frame that is now on top; a mirror failure is ignored.
            enter();
        } catch (MirrorException e) {
            return;
        }
    }

    /* qualifier only */
    public StepOutStrategy(StepController outer, StepControllerMarker marker) {
        this(outer);
    }
}
