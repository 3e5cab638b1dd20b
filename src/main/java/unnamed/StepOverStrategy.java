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
        StepController.getResumeRequest(outer).enable();
    }

    @Override
    public final void exit() throws DebuggeeDiedException {
        StepController.getFilterRequest(outer).enable();
        StepController.getResumeRequest(outer).disable();
        StepController.getPauseRequest(outer).disable();
    }

    @Override
    public final void onEvent(DebugEvent event) {
        try {
            if (event instanceof MethodEntryEvent) {
                StepController.getFilterRequest(outer).disable();
                StepController.getResumeRequest(outer).disable();
                
                StepController.getListener(outer).setFrame(event.getThread().getFrame(0));

                StepController.getPauseRequest(outer).enable();
            } else {
                StepController.getFilterRequest(outer).enable();
                StepController.getResumeRequest(outer).enable();
                StepController.getPauseRequest(outer).disable();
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
