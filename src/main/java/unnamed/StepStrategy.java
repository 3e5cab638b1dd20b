/*
 * One stepping mode of StepController: enter and exit bracket the mode, and onEvent and resume
 * receive the events it forwards.
 */
package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;

public interface StepStrategy {
    void enter() throws DebuggeeDiedException;

    void exit() throws DebuggeeDiedException;

    void onEvent(DebugEvent event);

    void resume();
}
