package de.ralrotra.diagram.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DiagramView;
import unnamed.ItemSet;

public final class BasicDiagramUI$4 implements PropertyChangeListener
{
    private final BasicDiagramUI ui;
    
    public BasicDiagramUI$4(BasicDiagramUI ui)
    {
        super();
        this.ui = ui;
    }
    
    private void handleLayerModelChange
        (DiagramView oldView,
            DiagramView newView)
    {
        if (oldView != null)
        {
            oldView.removeListener
                (BasicDiagramUI.getModelListener(this.ui));
        }
        this.ui.refresh();
        newView
            .addListener
            (BasicDiagramUI.getModelListener(this.ui));
    }
    
    private void handleSelectionModelChange
        (ItemSet oldModel, ItemSet newModel)
    {
        if (oldModel != null)
        {
            oldModel
                .removeRefreshListener
                (BasicDiagramUI.getRepaintListener(this.ui));
        }
        newModel
            .addRefreshListener
            (BasicDiagramUI.getRepaintListener(this.ui));
    }
    
    public final void propertyChange(PropertyChangeEvent event)
    {
        if (event.getPropertyName().equals("layerModel"))
        {
            this.handleLayerModelChange((DiagramView)event.getOldValue(),
                (DiagramView)event.getNewValue());
        }
        else if (event.getPropertyName().equals("selectionModel"))
        {
            this.handleSelectionModelChange((ItemSet)event.getOldValue(),
                (ItemSet)event.getNewValue());
        }
        else if (event.getPropertyName().equals("zoom"))
        {
            this.ui.refresh();
        }
    }
    
    public static void changeLayerModel
        (BasicDiagramUI$4 listener, DiagramView oldView, DiagramView newView)
    {
        listener.handleLayerModelChange(oldView, newView);
    }
    
    public static void changeSelectionModel
        (BasicDiagramUI$4 listener, ItemSet oldModel, ItemSet newModel)
    {
        listener.handleSelectionModelChange(oldModel, newModel);
    }
}
