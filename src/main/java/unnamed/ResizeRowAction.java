package unnamed;

import java.awt.Dimension;

/**
 * Action to expand and collapse a row of a sequence diagram.
 *
 */
public final class ResizeRowAction extends ViewDelegate
{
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

    public ResizeRowAction(SequenceSystem sequenceSystem, Integer source, Integer target,
            int kind, Figure caption, boolean hasCaption)
    {
        super(sequenceSystem);
        stimulus = RowSizeModel.create(sequenceSystem, kind, source, target, caption);
        this.hasCaption = hasCaption;
    }

    private RowSizeModel stimulus;

    private boolean hasCaption;

    public Activation savedActivation;
}
