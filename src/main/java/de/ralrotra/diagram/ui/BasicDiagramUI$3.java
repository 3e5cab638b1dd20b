package de.ralrotra.diagram.ui;

import unnamed.RefreshListener;

public final class BasicDiagramUI$3 implements RefreshListener
{
    private final BasicDiagramUI ui;
    
    public BasicDiagramUI$3(BasicDiagramUI ui)
    {
        super();
        this.ui = ui;
    }
    
    public final void refresh()
    {
        BasicDiagramUI.getDiagram(this.ui).repaint();
    }
}
