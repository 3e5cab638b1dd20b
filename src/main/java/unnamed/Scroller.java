package unnamed;

public final class Scroller extends ViewDelegate
{
    public Scroller(SequenceSystem session)
    {
        super(session);
    }

    public final void stepForward()
    {
        measure(getScale(), true);
    }

    public final void stepBackward()
    {
        measure(-getScale(), true);
    }

}
