package unnamed;

public final class Scroller extends ViewDelegate
{
    public Scroller(SequenceSystem session)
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
