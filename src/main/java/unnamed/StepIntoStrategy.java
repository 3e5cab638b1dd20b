/*
 * Step-into mode: entering it invokes the remote stepIn function of the controller's loaded
 * library, and a mirror failure is passed to rethrowDebuggeeDied. It needs no event handling, so
 * exit, onEvent and resume do nothing.
 */
package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.MirrorException;

public final class StepIntoStrategy implements StepStrategy {
    public final StepController outer;

    private StepIntoStrategy(StepController outer) {
        this.outer = outer;
    }

    @Override
    public final void enter() throws DebuggeeDiedException {
        try {
            outer.invokeFunction(outer.getFunction("stepIn"), FunctionInvoker.EMPTY_LIST);
        } catch (MirrorException e) {
            StepController.rethrowDebuggeeDied(e);
        }
    }

    @Override
    public final void exit() {
        /* not needed for this strategy */
    }

    @Override
    public final void onEvent(DebugEvent event) {
        /* not needed for this strategy */
    }

    @Override
    public final void resume() {
        /* not needed for this strategy */
    }

    /* qualifier only */
    public StepIntoStrategy(StepController outer, StepControllerMarker marker) {
        // The marker argument is ignored.
        this(outer);
    }
}
