package unnamed;

import java.awt.Dimension;

/**
 * Action to expand and collapse a row of a sequence diagram.
 *
 */
public final class ResizeRowAction extends ViewDelegate
{
    public final void expand()
    {
        final Integer selection = resizeModel.getSelectedRow();
        final Integer anchor = resizeModel.anchorRow;
        final Dimension oldBounds = getRowSize();
        markSelected(selection, anchor, false);
        if(autoAdjust)
        {
            resizeModel.apply();
        }
        if(isSelectable(selection))
        {
            getSettings().getRow(selection).expand();
            savedAnchor = getElementData();
            if(selection.equals(anchor) && autoAdjust)
            {
                setFactor((double)(getColumnCount() - oldBounds.height));
            }
            else
            {
                measure(oldBounds.height, false);
            }
        }
    }

    public final void collapse()
    {
        final Integer selection = resizeModel.getSelectedRow();
        final Integer anchor = resizeModel.anchorRow;
        final Dimension oldBounds = getRowSize();
        if(isSelectable(selection))
        {

            if(selection.equals(anchor) && autoAdjust)
            {
                setFactor((double)-(getColumnCount() - oldBounds.height));
            }
            else
            {
                measure(-oldBounds.height, false);
            }
            addElement(savedAnchor);
            getSettings().getRow(selection).collapse();
        }
        if(autoAdjust)
        {
            resizeModel.revert();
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
