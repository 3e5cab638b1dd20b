/*
 * Sets which frame-navigation controls and step toggles are active from a thread's state, through
 * one shared instance.
 */
package unnamed;

public final class StepButtonStates {

    private StepButtonStates()
    {
        /*
         * Avoid instances by making constructor private.
         */
    }

    /**
     * Singleton instance.
     */
    public static StepButtonStates INSTANCE = new StepButtonStates();

    private static void setEnabled(Observable control, boolean enabled)
    {
        ((ToggleModel)control).setActive(enabled);
    }

    /**
     * Enables a step kind when there is at least one frame. If that leaves the selected toggle
     * inactive, the selection moves to STEP_IN, which updateAll has just enabled.
     */
    private void updateStep(TableSource model, StepKind kind, int frames)
    {
        ToggleGroup.Toggle toggle;
        setEnabled(toggle = model.getStepToggle(kind), frames > 0);
        if(toggle.isSelected() && ! toggle.isActive())
        {
            model.getStepToggle(StepKind.STEP_IN).setSelected(true);
        }
    }

    public final void updateAll(TableSource model, ThreadState state)
    {
        if(state.isSuspended())
        {
            int frames = state.getFrameCount();
            int frameIndex;
            // Example: with 3 frames at index 0, TOP and DOWN are off and UP and BOTTOM are on; at
            // index 2 it is the reverse; a single frame turns all four off.
            boolean frameNotTop = (frameIndex = state.getCurrentFrameIndex()) > 0;
            boolean frameNotBottom = frameIndex < frames - 1;
            setEnabled(model.getFrameControl(FrameDirection.TOP), frameNotTop);
            setEnabled(model.getFrameControl(FrameDirection.DOWN), frameNotTop);
            setEnabled(model.getFrameControl(FrameDirection.UP), frameNotBottom);
            setEnabled(model.getFrameControl(FrameDirection.BOTTOM), frameNotBottom);
            setEnabled(model.getStepToggle(StepKind.STEP_IN), true);
            updateStep(model, StepKind.STEP_OVER, frames);
            updateStep(model, StepKind.STEP_OUT, frames);
        }
        else
        {
            // A thread that is not suspended gets every frame control and every step toggle
            // disabled, with no change to the selection.
            for(FrameDirection dir : FrameDirection.values())
            {
                setEnabled(model.getFrameControl(dir), false);
            }
            for(StepKind kind : StepKind.values())
            {
                setEnabled(model.getStepToggle(kind), false);
            }
        }
    }
}
