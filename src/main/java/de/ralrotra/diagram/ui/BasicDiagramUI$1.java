package de.ralrotra.diagram.ui;

import java.awt.geom.Rectangle2D;

import unnamed.BoundsListener;

public final class BasicDiagramUI$1 implements BoundsListener
{
    private final BasicDiagramUI ui;
    
    public BasicDiagramUI$1(BasicDiagramUI ui)
    {
        super();
        this.ui = ui;
    }
    
    public final void onChanged(Rectangle2D bounds)
    {
        this.ui.repaintRegion
            (
                BasicDiagramUI.getDiagram(this.ui),
                bounds,
                BasicDiagramUI.getDiagram(this.ui).zoom);
    }
    
    public final void onChanged()
    {
        this.ui.refresh();
    }
}
