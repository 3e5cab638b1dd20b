/*
 * Moves forward by one vertical step length on apply and back by the same length on undo.
 */
package unnamed;

public final class SpacingStep extends ViewDelegate
{
    public SpacingStep(SequenceSystem system)
    {
        super(system);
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
