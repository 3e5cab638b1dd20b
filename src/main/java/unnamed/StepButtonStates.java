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

    private static void setEnabled(Observable c, boolean enabled)
    {
        ((ToggleModel)c).setActive(enabled);
    }

    private void updateStep(TableSource es, StepKind kind, int frames)
    {
        ToggleGroup.Toggle toggle;
        setEnabled(toggle = es.locateEditor(kind), frames > 0);
        if(toggle.isSelected() && ! toggle.isActive())
        {
            es.locateEditor(StepKind.STEP_IN).setSelected(true);
        }
    }

    public final void updateAll(TableSource es, ThreadState state)
    {
        if(state.isSuspended())
        {
            int frames = state.getFrameCount();
            int frameIndex;
            boolean frameNotTop = (frameIndex = state.getCurrentFrameIndex()) > 0;
            boolean frameNotBottom = frameIndex < frames - 1;
            setEnabled(es.locateCell(FrameDirection.TOP), frameNotTop);
            setEnabled(es.locateCell(FrameDirection.DOWN), frameNotTop);
            setEnabled(es.locateCell(FrameDirection.UP), frameNotBottom);
            setEnabled(es.locateCell(FrameDirection.BOTTOM), frameNotBottom);
            setEnabled(es.locateEditor(StepKind.STEP_IN), true);
            updateStep(es, StepKind.STEP_OVER, frames);
            updateStep(es, StepKind.STEP_OUT, frames);
        }
        else
        {
            for(FrameDirection dir : FrameDirection.values())
            {
                setEnabled(es.locateCell(dir), false);
            }
            for(StepKind kind : StepKind.values())
            {
                setEnabled(es.locateEditor(kind), false);
            }
        }
    }
}
