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
        final Integer selection = resizeModel.getSource();
        final Integer anchor = resizeModel.getKey();
        final Dimension oldBounds = getMaximumSize();
        markSelected(selection, anchor, false);
        if(autoAdjust)
        {
            resizeModel.apply();
        }
        if(isSelectable(selection))
        {
            getSettings().getBounds(selection).deactivate();
            savedAnchor = getElementData();
            if(selection.equals(anchor) && autoAdjust)
            {
                setFactor((double)(getColumnCount() - oldBounds.height));
            }
            else
            {
                applyFactor(oldBounds.height, false);
            }
        }
    }

    public final void undo()
    {
        final Integer selection = resizeModel.getSource();
        final Integer anchor = resizeModel.getKey();
        final Dimension oldBounds = getMaximumSize();
        if(isSelectable(selection))
        {

            if(selection.equals(anchor) && autoAdjust)
            {
                setFactor((double)-(getColumnCount() - oldBounds.height));
            }
            else
            {
                applyFactor(-oldBounds.height, false);
            }
            addElement(savedAnchor);
            getSettings().getBounds(selection).activate();
        }
        if(autoAdjust)
        {
            resizeModel.undo();
        }
        markSelected(anchor, selection, true);
    }

    public ResizeRowAction(SequenceSystem sequenceSystem, Integer anchor, Integer selection,
            int adjustmentBudget, Figure figure, boolean autoAdjust)
    {
        super(sequenceSystem);
        resizeModel = RowSizeModel.create(sequenceSystem, adjustmentBudget, anchor, selection, figure);
        this.autoAdjust = autoAdjust;
    }

    private RowSizeModel resizeModel;

    private boolean autoAdjust;

    public Activation savedAnchor;
}
