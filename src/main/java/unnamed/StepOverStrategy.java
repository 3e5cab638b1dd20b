/*
 * Step-over mode: it invokes the remote stepOver function and watches method entries on the
 * thread. When a call is entered, stepping and entry tracking pause and the method exit request is
 * armed on the entered frame. When that exit arrives, stepping and entry tracking resume.
 */
package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.MirrorException;

public final class StepOverStrategy implements StepStrategy {
    public final StepController outer;

    private StepOverStrategy(StepController outer) {
        this.outer = outer;
    }

    @Override
    public final void enter() throws DebuggeeDiedException {
        try {
            outer.invokeFunction(outer.getFunction("stepOver"), FunctionInvoker.EMPTY_LIST);
        } catch (MirrorException e) {
            StepController.rethrowDebuggeeDied(e);
        }
        StepController.getMethodEntryRequest(outer).enable();
    }

    @Override
    public final void exit() throws DebuggeeDiedException {
        // Leaving the mode re-enables stepping and disables both method requests, whatever state
        // the last event left.
        StepController.getStepRequest(outer).enable();
        StepController.getMethodEntryRequest(outer).disable();
        StepController.getMethodExitRequest(outer).disable();
    }

    @Override
    public final void onEvent(DebugEvent event) {
        try {
            // Any event other than a method entry is treated as the armed method exit.
            if (event instanceof MethodEntryEvent) {
                StepController.getStepRequest(outer).disable();
                StepController.getMethodEntryRequest(outer).disable();
                
                // The filter is set to frame 0 of the event thread, which is the method just
                // entered.
                StepController.getMethodFilter(outer).setFrame(event.getThread().getFrame(0));

                StepController.getMethodExitRequest(outer).enable();
            } else {
                StepController.getStepRequest(outer).enable();
                StepController.getMethodEntryRequest(outer).enable();
                StepController.getMethodExitRequest(outer).disable();
            }
        } catch (MirrorException e) {
            return;
        }
    }

    @Override
    public final void resume() {
        /* not needed for this strategy */
    }

    /* qualifier only */
    public StepOverStrategy(StepController outer, StepControllerMarker marker) {
        this(outer);
    }
}
