package unnamed;

public final class SpacingStep extends ViewDelegate
{
    public SpacingStep(SequenceSystem session)
    {
        super(session);
    }

    public final void apply()
    {
        advance(getVStepLength(), true);
    }

    public final void undo()
    {
        advance(-getVStepLength(), true);
    }

}
