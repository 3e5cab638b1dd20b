/*
 * Renders a DiagramComponent and keeps it repainted as its models change. installUI attaches a
 * ModelListener to the component's layer model, a RepaintListener to its selection, a
 * PropertyListener that moves those two whenever the layerModel or selectionModel property is
 * replaced, and an InputHandler that takes focus on mouse input. paint draws the layer view scaled
 * by the component's zoom inside its insets, then outlines the visible selected figures in
 * component coordinates. modelToView and viewToModel apply and undo that inset-and-zoom mapping,
 * and computeBounds builds on it.
 */
package de.ralrotra.diagram.ui;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import unnamed.BoundsListener;
import unnamed.DiagramComponent;
import unnamed.DiagramResources;
import unnamed.DiagramView;
import unnamed.ElementIterator;
import unnamed.Figure;
import unnamed.GeometryMapper;
import unnamed.GeometryUtil;
import unnamed.ItemSet;
import unnamed.RefreshListener;

public class BasicDiagramUI extends GeometryMapper
{
    /**
     * The component being drawn; installUI sets it, and most other methods read it, so they must
     * not run before installUI.
     */
    private DiagramComponent diagram;
    private ModelListener modelListener;
    private RepaintListener repaintListener;
    private PropertyListener propertyListener;
    private InputHandler inputHandler;
    /**
     * Stroke two units wide for the selection outlines, created once and reused by every
     * paintOutlines call.
     */
    private BasicStroke outlineStroke;
    
    public BasicDiagramUI()
    {
        super();
        this.outlineStroke = new BasicStroke(2.0f);
    }
    
    /**
     * Each call returns a fresh instance, so components never share UI state.
     */
    public static ComponentUI createUI(JComponent component)
    {
        return new BasicDiagramUI();
    }
    
    public void installUI(JComponent component)
    {
        // Called only for its effect; the returned properties are discarded.
        DiagramResources.getProperties();
        // A component that is not a DiagramComponent fails here with a ClassCastException.
        this.diagram = (DiagramComponent)component;
        this.diagram.setOpaque(true);
        this.diagram.setDoubleBuffered(true);
        // The listeners are built before the change helpers below, because those helpers fetch
        // them through the static getters and would otherwise register nulls.
        this.modelListener = new ModelListener(this);
        this.repaintListener = new RepaintListener(this);
        this.propertyListener = new PropertyListener(this);
        this.inputHandler = new InputHandler();
        // A null old model makes the helpers only attach to the current layer model and selection;
        // the layer call also refreshes the component.
        PropertyListener.changeLayerModel
            (this.propertyListener, null, this.diagram.layerModel);
        PropertyListener.changeSelectionModel
            (this.propertyListener, null, this.diagram.selection);
        component.addPropertyChangeListener(this.propertyListener);
        component.addMouseListener(this.inputHandler);
        component.addMouseMotionListener(this.inputHandler);
        component.addFocusListener(this.inputHandler);
    }
    
    public void uninstallUI(JComponent component)
    {
        // Detaches from the models the component holds now; PropertyListener keeps the listeners
        // on the current ones as those properties change.
        this.diagram.layerModel.removeListener(this.modelListener);
        this.diagram.selection.removeRefreshListener(this.repaintListener);
        component.removePropertyChangeListener(this.propertyListener);
        component.removeMouseListener(this.inputHandler);
        component.removeMouseMotionListener(this.inputHandler);
        component.removeFocusListener(this.inputHandler);
    }
    
    public final void refresh()
    {
        // Revalidating first lets the preferred size, which depends on diagram size and zoom, be
        // recomputed before the repaint.
        this.diagram.revalidate();
        this.diagram.repaint();
    }
    
    public void paint(Graphics graphics, JComponent component)
    {
        // Drawing on a copy keeps the clip, transform and hints set below out of the caller's
        // Graphics; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D)graphics.create();
        Shape oldClip = g2.getClip();
        AffineTransform oldTransform = g2.getTransform();
        DiagramView view = this.diagram.layerModel;
        Insets insets = this.diagram.getInsets();
        // Limits drawing to the area inside the insets: a 200x100 component with insets of 10 on
        // every side gets a 180x80 clip at (10, 10).
        g2.clipRect
            (insets.left,
                insets.top,
                component.getWidth() - insets.left - insets.right,
                component.getHeight() - insets.top - insets.bottom);
        g2.translate(insets.left, insets.top);
        if (this.diagram.antialiased)
        {
            g2.setRenderingHint
                (RenderingHints.KEY_ANTIALIASING,
                    RenderingHints
                    .VALUE_ANTIALIAS_ON);
        }
        // From here the view paints in model coordinates, and a model x lands at insets.left + x *
        // zoom, the same as modelToView.
        g2.scale(this.diagram.zoom, this.diagram.zoom);
        view.paint(g2);
        // Restoring the transform and clip returns the outlines and listener drawing to component
        // coordinates, where computeBounds already applies insets and zoom; the antialiasing hint
        // stays on.
        g2.setTransform(oldTransform);
        g2.setClip(oldClip);
        this.paintOutlines(g2);
        // Listener painting comes last, so it is drawn over the diagram and the outlines.
        this.diagram.listeners.paint(g2);
        g2.dispose();
    }
    
    public final void paintOutlines(Graphics2D graphics)
    {
        Figure figure;
        Rectangle2D bounds;
        ElementIterator elements = this.diagram.selection.iterator();
        while (elements.hasNext())
        {
            // Figures that are hidden or no longer in the diagram are skipped even while the
            // selection still holds them.
            if
            (
                (figure =
                    elements
                        .nextElement()).visible &&
                    this.diagram.containsFigure(figure))
            {
                bounds = figure.getBounds();
                // Converting in place works because computeBounds reads every value of rect before
                // setFrame writes the result.
                this.computeBounds(bounds, bounds);
                // The 2.0 margin is added after the mapping, so the gap between a figure and its
                // outline does not grow with zoom.
                GeometryUtil.inflateRect(bounds, 2.0);
                graphics.setColor(this.diagram.getSelectionColor());
                graphics.setStroke(this.outlineStroke);
                graphics.draw(bounds);
            }
        }
    }
    
    public final void repaintRegion
    (JComponent component,
        Rectangle2D region,
        double zoom)
    {
        // Working on a copy leaves the caller's rectangle unchanged; the Float frame keeps the
        // values at float precision.
        Rectangle2D.Float expanded = new Rectangle2D.Float();
        expanded.setFrame(region);
        // Adds a 2.0 margin around the changed area before GeometryMapper's repaintRegion handles
        // it with the given zoom.
        GeometryUtil.inflateRect(expanded, 2.0);
        super.repaintRegion(component, expanded, zoom);
    }
    
    /**
     * Subtracts the insets, then divides by zoom: with a left inset of 10 and zoom 2, view x 30
     * gives model x 10; a zoom of 0 yields infinite or NaN coordinates.
     */
    public final Point2D viewToModel
    (double x, double y, Point2D result)
    {
        Insets insets = this.diagram.getInsets();
        double zoom = this.diagram.zoom;
        if (result == null)
        {
            // The caller's point is reused when given; otherwise a double-precision point is
            // allocated.
            result = new Point2D.Double();
        }
        result
            .setLocation
            (
                (x - insets.left) / zoom,
                (y - insets.top) / zoom);
        return result;
    }
    
    /**
     * Maps a view point to model space; computeOffset does the reverse.
     */
    public final Point2D computePoint
    (Point2D point, Point2D result)
    {
        return this
            .viewToModel
            (point
                .getX(),
                point.getY(),
                result);
    }
    
    /**
     * Scales by zoom, then shifts by the insets: model (5, 5) at zoom 2 with insets of 10 becomes
     * (20, 20).
     */
    public final Point2D modelToView
    (double x,
        double y,
        Point2D result)
    {
        Insets insets = this.diagram.getInsets();
        double zoom = this.diagram.zoom;
        if (result == null)
        {
            // Unlike viewToModel, a new result here is a Point2D.Float, so coordinates are held at
            // float precision.
            result = new Point2D.Float();
        }
        result
            .setLocation
            (
                x * zoom +
                    insets.left,
                y * zoom + insets.top);
        return result;
    }
    
    public final Point2D computeOffset
    (Point2D point, Point2D result)
    {
        return this
            .modelToView
            (point
                .getX(),
                point.getY(),
                result);
    }
    
    /**
     * Only the origin gets the inset shift, while width and height are just scaled, so (5, 5, 30,
     * 20) at zoom 2 with insets of 10 becomes (20, 20, 60, 40).
     */
    public final Rectangle2D computeBounds
    (Rectangle2D rect, Rectangle2D result)
    {
        double zoom = this.diagram.zoom;
        if (result == null)
        {
            // The clone only supplies a result of the same concrete class; setFrame overwrites all
            // of its values.
            result = (Rectangle2D)rect.clone();
        }
        Point2D origin = this.modelToView
            (rect.getX(),
                rect.getY(),
                null);
        result.setFrame
            (origin.getX(),
                origin.getY(),
                rect
                .getWidth() * zoom,
                rect.getHeight() * zoom);
        return result;
    }
    
    /**
     * Rounds the zoomed diagram size up to whole pixels and adds the insets: a width of 100.2 at
     * zoom 1.5 gives 150.3, rounded up to 151, plus insets of 10 and 10 makes 171.
     */
    public Dimension getPreferredSize(JComponent component)
    {
        Dimension2D size = this.diagram.getDiagramSize();
        Insets insets = this.diagram.getInsets();
        double zoom = this.diagram.zoom;
        return new Dimension
            (Math
            .round((float)Math
                .ceil(size.getWidth() * zoom)) +
                insets.left + insets.right,
                Math.round((float)Math
                    .ceil(size.getHeight
                        () *
                        zoom)) + insets.top + insets.bottom);
    }
    
    /**
     * These static getters let the nested listener classes reach the private fields of the UI they
     * were built for.
     */
    public static DiagramComponent getDiagram(BasicDiagramUI ui)
    {
        return ui.diagram;
    }
    
    public static ModelListener getModelListener
        (BasicDiagramUI ui)
    {
        return ui.modelListener;
    }
    
    public static RepaintListener getRepaintListener
        (BasicDiagramUI ui)
    {
        return ui.repaintListener;
    }
    
    /**
     * Inner class bound to the enclosing UI: pressing, clicking or dragging on the diagram pulls
     * keyboard focus to it, and every focus change repaints the whole component.
     */
    protected final class InputHandler implements MouseListener,
        MouseMotionListener,
        FocusListener
    {
        private final BasicDiagramUI ui;
        
        public InputHandler()
        {
            super();
            this.ui = BasicDiagramUI.this;
        }
        
        public final void mouseClicked(MouseEvent event)
        {
            BasicDiagramUI.getDiagram(this.ui).requestFocus();
        }
        
        public final void mouseEntered(MouseEvent event)
        {
        }
        
        public final void mouseExited(MouseEvent event)
        {
        }
        
        public final void mousePressed(MouseEvent event)
        {
            BasicDiagramUI.getDiagram(this.ui).requestFocus();
        }
        
        public final void mouseReleased(MouseEvent event)
        {
        }
        
        public final void mouseDragged(MouseEvent event)
        {
            BasicDiagramUI.getDiagram(this.ui).requestFocus();
        }
        
        public final void mouseMoved(MouseEvent event)
        {
        }
        
        public final void focusGained(FocusEvent event)
        {
            BasicDiagramUI.getDiagram(this.ui).repaint();
        }
        
        public final void focusLost(FocusEvent event)
        {
            BasicDiagramUI.getDiagram(this.ui).repaint();
        }
    }
    
    /**
     * A change that carries bounds repaints only that region at the current zoom, while a change
     * without bounds revalidates and repaints everything.
     */
    private static final class ModelListener implements BoundsListener
    {
        private final BasicDiagramUI ui;
    
        public ModelListener(BasicDiagramUI ui)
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
    
    /**
     * Selection refreshes only repaint and skip revalidation, since the preferred size depends on
     * diagram size and zoom, not on the selection.
     */
    private static final class RepaintListener implements RefreshListener
    {
        private final BasicDiagramUI ui;
    
        public RepaintListener(BasicDiagramUI ui)
        {
            super();
            this.ui = ui;
        }
    
        public final void refresh()
        {
            BasicDiagramUI.getDiagram(this.ui).repaint();
        }
    }
    
    /**
     * Keeps the model and repaint listeners on whatever layer model and selection the component
     * currently holds, and refreshes the component on zoom changes; other property names are
     * ignored.
     */
    private static final class PropertyListener implements PropertyChangeListener
    {
        private final BasicDiagramUI ui;
    
        public PropertyListener(BasicDiagramUI ui)
        {
            super();
            this.ui = ui;
        }
    
        private void handleLayerModelChange
            (DiagramView oldView,
                DiagramView newView)
        {
            // The old view is null on the first call from installUI, when there is nothing to
            // detach.
            if (oldView != null)
            {
                oldView.removeListener
                    (BasicDiagramUI.getModelListener(this.ui));
            }
            // The component is refreshed before the listener is attached to the new view; newView
            // must not be null, since it is dereferenced without a check.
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
            // Unlike a layer change, this triggers no refresh; newModel must not be null.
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
    
        /**
         * Static entry points through which installUI runs the same attach logic that property
         * events use.
         */
        public static void changeLayerModel
            (PropertyListener listener, DiagramView oldView, DiagramView newView)
        {
            listener.handleLayerModelChange(oldView, newView);
        }
    
        public static void changeSelectionModel
            (PropertyListener listener, ItemSet oldModel, ItemSet newModel)
        {
            listener.handleSelectionModelChange(oldModel, newModel);
        }
    }
}
