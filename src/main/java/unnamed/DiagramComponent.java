package unnamed;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.Autoscroll;
import java.awt.event.ActionEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import de.ralrotra.diagram.ui.BasicDiagramUI;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * A component to display an interactive diagram on a screen.
 * 
 * <p>The following bound properties are supported in this class
 * (in alphabetical order):
 * <ul>
 *   <li><code>autoscroll</code>
 *         {@link #setAutoscrollPolicy autoscroll} policy</li>
 *   <li><code>layerModel</code>
 *         {@link #setLayerModel layerModel}</li>
 *   <li><code>statusMessage</code>
 *         {@link #setStatusMessage statusMessage}</li>
 *   <li><code>tool</code>
 *         {@link #setTool tool}</li>
 *   <li><code>zoom</code>
 *         {@link #setZoom zoom}</li>
 * </ul>
 *
 */

public class DiagramComponent
  extends JComponent
  implements Serializable, Autoscroll  {
  
  /**
   * UI class ID under which UIManager looks up the delegate; the static block below maps it to
   * BasicDiagramUI.
   */
  private static final String uiClassName = "DiagramUI";

  /**
   * Registers the basic UI class for {@link #uiClassName DiagramUI}.
   */
  
  static {

    // Runs once at class load, before any instance calls updateUI, so that UIManager.getUI can
    // resolve a delegate for this ID.
    UIManager.put(uiClassName, BasicDiagramUI.class.getName());
    
  }

  public DiagramView layerModel;
  public CompositeDrawable listeners = new CompositeDrawable();
  public ItemSet selection = new ItemSet();

  public boolean antialiased;
  public double zoom = 1.0;

  private DiagramTool tool;
  private String statusMessage = "";
  private InsetsProvider autoscrollPolicy = InsetsProvider.EMPTY;
  public Color focusedSelectionColor;
  public Color unfocusedSelectionColor;
  
  /**
   * Constructs a new diagram. The new diagram will contain
   * a layerModel that consists of a single layer called <tt>standard</tt>.
   */
  
  public DiagramComponent() {
    // Delegates to the model constructor, then adds the single standard layer to that new model.
    this(new LayerModel());
    addLayer(new NamedLayer("standard"));
  }

  /**
   * Constructs a new diagram from a layerModel.
   * 
   * @param model     the layerModel.
   */
  
  public DiagramComponent(DiagramView model) {
    
    TypedProperties settings = DiagramResources.getProperties();

    // Model, tool and settings are set before the zoom actions are installed, so the actions' zoom
    // listeners see only later changes.
    setLayerModel(model);
    setLayout(null);
    // Keeps tool non-null from the start. setTool calls onAdded on its argument, so it must never
    // be given null.
    setTool(NoOpHandler.getInstance());

    antialiased = settings.getBoolean("diagram-antialiasing");
    setBackground(settings.getColor("diagram-background-color"));
    unfocusedSelectionColor = settings.getColor("diagram-unfocused-selection-color");
    focusedSelectionColor = settings.getColor("diagram-focused-selection-color");
    
    // Binds the zoom and print actions to their accelerator keys. Each zoom action computes its
    // enabled state as it is built.
    installZoomActions(true);
    // Installs the delegate last. The coordinate conversions below cast this.ui to GeometryMapper
    // and need it installed.
    updateUI();

  }
  
  private void installZoomActions(boolean keyBound) {
    
    // names and actions are paired by index, so both arrays must keep the same length and order.
    String[] names = {
      "zoom-in",
      "zoom-out",
      "zoom-1",
      "print",
    };
    
    Action[] actions = {
      
      new ZoomAction("zoom-in") {
        
        public final void actionPerformed(ActionEvent e) {
          // Step of 0.25. updateState disables this action once another step would pass 4.0, so
          // this never pushes zoom above the maximum.
          setZoom(zoom + getZoomStep());
        }
        
        public final void updateState() {
          // At zoom 3.75, 3.75 + 0.25 = 4.0 is still allowed; at 4.0 the action is disabled.
          setEnabled(zoom + getZoomStep() <= getMaxZoom());
        }
        
      },
      
      new ZoomAction("zoom-out") {
        
        public final void actionPerformed(ActionEvent e) {
          setZoom(zoom - getZoomStep());
        }
        
        public final void updateState() {
          // At 0.5, zooming out to 0.25 is allowed; at 0.25 the action is disabled, which keeps
          // zoom above the 0 that setZoom rejects.
          setEnabled(zoom - getZoomStep() >= getMinZoom());
        }
        
      },
      
      new ZoomAction("zoom-1") {
        
        {
          // Reset to 1.0 stays enabled at any zoom, which is why its updateState does nothing.
          setEnabled(true);
        }
        
        public final void actionPerformed(ActionEvent e) {
          setZoom(1.0);
        }
        
        public final void updateState() {
        }
        
      },
      
      new DiagramAction(this, "print") {

        {
          // Enabled only if a print service exists when the component is built; this is not
          // checked again later.
          setEnabled(PrinterJob.lookupPrintServices().length > 0);
        }

        public final void actionPerformed(ActionEvent e) {
          
          DiagramPrinter.print(layerModel);
          
        }
        
      },
      
    };
    
    for (int i = 0; i < names.length; i ++) {
      registerAction(names[i], actions[i], keyBound);
    }
    
  }
  
  // This method ensures that setUI is passed the correct kind of UI.
  
  public final void setDiagramUI(GeometryMapper newValue) {
    // Accepts only GeometryMapper delegates, since the conversion methods cast this.ui to that
    // type.
    super.setUI(newValue);
  }
  
  /**
   * Sets a new <tt>DiagramUI</tt>.
   */
  
  public void updateUI() {
    // The cast throws ClassCastException if the UI registered for DiagramUI is not a
    // GeometryMapper.
    setDiagramUI((GeometryMapper) UIManager.getUI(this));
    invalidate();
  }

  /**
   * Returns the value <tt>DiagramUI</tt>.
   */
  
  public String getUIClassID() {
    return uiClassName;
  }

  /**
   * Sets a new layer model.
   * 
   * @param newValue      the new diagram model.
   */
  
  public final void setLayerModel(DiagramView newValue) {

    DiagramView oldValue =  layerModel;

    // Compares references, so setting the same model again notifies no one.
    if (newValue != oldValue) {
      layerModel = newValue;
      firePropertyChange("layerModel", oldValue, newValue);
    }
    
  }

  /**
   * Sets a new tool.
   * 
   * @param newValue      the new tool.
   */
  
  public final void setTool(DiagramTool newValue) {

    DiagramTool oldValue = tool;

    if (newValue != oldValue) {

      // The old tool is detached before the new one is attached, so two tools are never attached
      // at the same time.
      if (oldValue != null)
        oldValue.onRemoved(this);

      tool = newValue;
      tool.onAdded(this);
      firePropertyChange("tool", oldValue, newValue);
    }
    
  }
  
  /**
   * Sets a new zoom factor.
   * 
   * @param newValue                 the new zoom factor.
   * 
   * @throws IllegalArgumentException if the new zoom factor is
   *                                  less than or equal to 0.
   */
  
  public final void setZoom(double newValue) {
    
    double oldValue = zoom;
    
    // Zero or negative zoom is rejected before any state changes. An equal value fires no event.
    if (newValue <= 0.0) {
      throw new IllegalArgumentException(
        "new zoom must be greater than 0 and is " + newValue
      );
    } else if (newValue != oldValue) {
      zoom = newValue;
      firePropertyChange("zoom", oldValue, newValue);
    }
    
  }
  
  /**
   * Sets a new autoscroll policy.
   * 
   * @param newValue          the new policy.
   */
  
  public final void setAutoscrollPolicy(InsetsProvider newValue) {
    
    InsetsProvider oldValue = autoscrollPolicy;
    
    if (newValue != oldValue) {
      autoscrollPolicy = newValue;
      firePropertyChange("autoscroll", oldValue, newValue);
    }

  }

  /**
   * Autoscrolls by delegating to the autoscroll policy.
   * 
   * @param point               the mouse location.
   */
  
  public void autoscroll(Point point) {
    autoscrollPolicy.setPosition(this, point);
  }
  
  /**
   * Returns the autoscroll insets given by the autoscroll policy.
   */

  public Insets getAutoscrollInsets() {
    return autoscrollPolicy.getInsets(this);
  }
  
  /**
   * Sets the status message.
   * 
   * @param newValue          the new status message.
   */
  
  public final void setStatusMessage(String newValue) {
    
    String oldValue = statusMessage;
    
    // newValue should not be null. Once null is stored, the next call's equals throws
    // NullPointerException.
    if (statusMessage.equals(newValue) == false) {
      statusMessage = newValue;
      firePropertyChange("statusMessage", oldValue, newValue);
    }
    
  }
  
  /**
   * Clears the status message.
   */
  
  public final void clearStatusMessage() {
    setStatusMessage("");
  }
  
  /**
   * Returns the number of layers.
   */

  public final int getLayerCount() {
    // The layer methods delegate to layerModel and need it to be non-null.
    return layerModel.count();
  }
  
  /**
   * Returns the layer at the specified position.
   * 
   * @param index               at which to return the layer.
   */
  
  public final Layer getLayer(int index) {
    return layerModel.getLayer(index);
  }
  
  /**
   * Returns the layer with the specified name.
   * 
   * @param name                the name of the layer.
   */
  
  public final Layer getLayerByName(String name) {
    return layerModel.getLayerByName(name);
  }
  
  /**
   * Adds a layer to the layer model.
   * 
   * @param layer               the layer to add.
   */
  
  public final void addLayer(Layer layer) {
    layerModel.addLayer(layer);
  }
  
  /**
   * Checks whether a figure is associated with this diagram.
   * 
   * @param item                the figure to check.
   */
  
  public final boolean containsFigure(Figure item) {
    return layerModel.containsFigure(item);
  }
  
  /**
   * Returns the size of the diagram, that is, the smallest
   * rectangular size that contains all layers.
   */
  
  public final Dimension2D getDiagramSize() {
    return layerModel.getSize();
  }
  
  /**
   * Adds a diagram listener.
   * 
   * @param listener      the listener to add.
   */
 
  public final void addDiagramListener(DiagramListener listener) {
    // Listeners are held in a CompositeDrawable, so adding one repaints the component.
    listeners.addChild(listener);
    repaint();
  }

  /**
   * Removes a diagram listener, if it was previously added.
   * 
   * @param listener      the listener to remove.
   */
  
  public final void removeDiagramListener(DiagramListener listener) {
    // Repaints only when something was actually removed.
    if (listeners.removeChild(listener)) repaint();
  }
  
  /**
   * Returns a point that has been converted from the
   * drawing coordinate space to the screen coordinate
   * space.
   * 
   * @param point                 the point to be converted.
   */
  
  public final Point2D convertPoint(Point2D point) {
    
    // A null destination means the result is whatever computePoint returns for it.
    GeometryMapper ui = (GeometryMapper) this.ui;
    return ui.computePoint(point, null);
    
  }
  
  /**
   * Converts a point from the drawing coordinate
   * space to the screen coordinate space.
   * 
   * @param src                   source point.
   * @param dst                   destination point.
   */
  
  public final void snapPoint(Point2D src, Point2D dst) {

    GeometryMapper ui = (GeometryMapper) this.ui;
    ui.computePoint(src, dst);
  
  }

  /**
   * Converts a point from the screen coordinate
   * space to the drawing coordinate space.
   * 
   * @param src                   source point.
   * @param dst                   destination point.
   * 
   */
      
  public final void unsnapPoint(Point2D src, Point2D dst) {

    GeometryMapper ui = (GeometryMapper) this.ui;
    ui.computeOffset(src, dst);
  
  }

  /**
   * Converts a rectangle from the drawing coordinate
   * space to the screen coordinate space.
   * 
   * @param src                   source rectangle.
   * @param dst                   target rectangle.
   * 
   * @return the converted rectangle
   */
    
  public final Rectangle2D snapRectangle(Rectangle2D src, Rectangle2D dst) {
    
    GeometryMapper ui = (GeometryMapper) this.ui;
    return ui.computeBounds(src, dst);
    
  }

  /**
   * Sets the color to be used for drawing a selection box for the
   * currently selected items while the component has the input focus.
   * 
   * @param color               the new color to be used for
   *                            drawing a selection box.
   *                            
   * @see #getSelectionColor
   */
  
  public final void setFocusedSelectionColor(Color color) {
    
    focusedSelectionColor = color;
    repaint();
    
  }
    
  /**
   * Returns the current color to be used for drawing a selection box
   * for the currently selected items.
   * This method returns the focused selection color
   * if the component has the input focus. If not, it returns
   * the unfocused selection color.
   * 
   * @see #setFocusedSelectionColor
   */
  
  public final Color getSelectionColor() {

    if (isFocusOwner())
      return focusedSelectionColor;
    else
      return unfocusedSelectionColor;

  }
  
  // Registers an action in the component.
  // If keyed is true, the action will be assigned
  // to its accelerator key.
  
  public final void registerAction(String key, Action a, boolean keyed) {
    
    ActionMap map = getActionMap();
    map.put(key, a);
    
    // The key binding uses the action's own accelerator. Actions without one are reachable only
    // through the action map.
    KeyStroke stroke = (KeyStroke) a.getValue(Action.ACCELERATOR_KEY);
    
    if (keyed && stroke != null) 
      getInputMap().put(stroke, key);
    
  }

  /**
   * Base class for zoom actions that recompute their enabled state whenever the component's zoom
   * changes.
   */
  private abstract class ZoomAction
    extends DiagramAction
    implements PropertyChangeListener {
    
    public ZoomAction(String key) {
      
      super(DiagramComponent.this, key);

      DiagramComponent.this.addPropertyChangeListener("zoom", this);
      
      // This runs inside the base constructor, before an anonymous subclass's initializer.
      // updateState must not rely on that subclass's own fields.
      updateState();
      
    }

    /**
     * Returns the minimum zoom factor.
     */
    
    public static double getMinZoom() {
      return 0.25;
    }
    
    /**
     * Returns the maximum zoom factor.
     */

    public static double getMaxZoom() {
      return 4.0;
    }

    /**
     * Returns the zoom step for zooming out or zooming in.
     */
    
    public static double getZoomStep() {
      // 0.25 is exact in binary. Starting from 1.0, steps land exactly on 0.25 and 4.0, giving 16
      // reachable levels without rounding drift.
      return 0.25;
    }
    
    /**
     * Updates the state of a zoom action.
     * 
     * <p>This method should make sure that the zoom level cannot
     * escape the <tt>[0.25, 4]</tt> interval.
     */
    
    public abstract void updateState();
    
    public void propertyChange(PropertyChangeEvent e) {
      
      String name;
      
      // A null property name means that any property may have changed, so the state is recomputed
      // then as well.
      if ((name = e.getPropertyName()) == null
      || name.equals("zoom"))
        updateState();
      
    }
    
  }

}
