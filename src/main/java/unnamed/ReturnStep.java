/*
 * Plays a return step forward and back in a sequence layout. undo expects the same instance to
 * have run apply first, since apply saves the popped activation that undo restores.
 */
package unnamed;

import java.awt.Dimension;

/**
 * A return or an exception of a sequence diagram: its stimulus, and the end of
 * the activation of the role that returns.
 *
 */
public final class ReturnStep extends ViewDelegate
{
    /**
     * When the source role exists, its bounds are deactivated and its activation popped. A
     * captioned self-return then grows activations by the self-delegation height less half the
     * focus height; any other return advances by half the focus height. Example: a self-delegation
     * height of 30 and a half-height of 5 give a growth of 25.
     */
    public final void apply()
    {
        final Integer source = stimulus.getSource();
        final Integer target = stimulus.getTarget();
        final Dimension halfFocSize = getHalfFocSize();
        styleStimulus(source, target, false);
        if(hasCaption)
        {
            stimulus.apply();
        }
        if(hasRole(source))
        {
            getLayout().getBounds(source).deactivate();
            savedActivation = popActivation();
            if(source.equals(target) && hasCaption)
            {
                growActivations(getSelfDelegationHeight() - halfFocSize.height);
            }
            else
            {
                advance(halfFocSize.height, false);
            }
        }
    }

    /**
     * Reverses apply in the opposite order with the same amounts negated, so apply then undo
     * leaves the layout as before. The stimulus is restyled with source and target swapped and the
     * reverse flag set.
     */
    public final void undo()
    {
        final Integer source = stimulus.getSource();
        final Integer target = stimulus.getTarget();
        final Dimension halfFocSize = getHalfFocSize();
        if(hasRole(source))
        {

            if(source.equals(target) && hasCaption)
            {
                growActivations(-(getSelfDelegationHeight() - halfFocSize.height));
            }
            else
            {
                advance(-halfFocSize.height, false);
            }
            pushActivation(savedActivation);
            getLayout().getBounds(source).activate();
        }
        if(hasCaption)
        {
            stimulus.undo();
        }
        styleStimulus(target, source, true);
    }

    public ReturnStep(SequenceSystem sequenceSystem, Integer source, Integer target,
            int kind, Figure caption, boolean hasCaption)
    {
        super(sequenceSystem);
        stimulus = Stimulus.create(sequenceSystem, kind, source, target, caption);
        this.hasCaption = hasCaption;
    }

    private Stimulus stimulus;

    private boolean hasCaption;

    public Activation savedActivation;
}
