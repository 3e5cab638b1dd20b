package unnamed;

public final class Scroller extends ViewDelegate
{
    public Scroller(SequenceSystem session)
    {
        super(session);
    }

    public final void apply()
    {
        applyFactor(getScale(), true);
    }

    public final void undo()
    {
        applyFactor(-getScale(), true);
    }

}
