package de.ralrotra.diagram.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DiagramView;
import unnamed.SelectionModel;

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
            oldView.removeBoundsListener
                (BasicDiagramUI.getModelListener(this.ui));
        }
        this.ui.refresh();
        newView
            .addBoundsListener
            (BasicDiagramUI.getModelListener(this.ui));
    }
    
    private void handleSelectionModelChange
        (SelectionModel oldModel, SelectionModel newModel)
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
            this.handleSelectionModelChange((SelectionModel)event.getOldValue(),
                (SelectionModel)event.getNewValue());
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
        (BasicDiagramUI$4 listener, SelectionModel oldModel, SelectionModel newModel)
    {
        listener.handleSelectionModelChange(oldModel, newModel);
    }
}
