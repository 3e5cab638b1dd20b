/*
 * A named, enableable container that draws itself through an attached view or, with no view,
 * directly on its own graphics. Nested transactions suppress painting, and subclasses are told
 * only when the outermost transaction begins or ends.
 */
package unnamed;

import java.awt.Graphics2D;

public abstract class Layer extends Container {

  public DiagramView view = null;
  public String name;
  public boolean enabled = true;
  /**
   * Nesting count of open transactions; any value above zero suppresses painting.
   */
  private int transactionDepth = 0;
  
  public Layer() {
    this("");
  }
  
  public Layer(String name) {
    this.name = name;
  }

  public final void endLayer() {
    if (view != null) {
      view.layerEnded(this);
    }
    super.dispose();
  }

  public final void addChild(Container child) {
    throw new UnsupportedOperationException(
                          "a layer can't be added to a composite renderer");
  }

  public final void render() {
    // With a view, a hidden layer is not repainted; without one, it paints at once whatever its
    // visibility.
    if (view != null) {
      if (visible) {
        view.repaintLayer(this);
      }
    } else {
      paint(getGraphics());
    }
  }
  
  public void updateContainer(double x, double y, double w, double h) {
    if (view != null && visible) {
      // The view receives the far corner, x + w and y + h, rather than the size.
      view.repaint(x, y, x + w, y + h);
    }
  }

  public final boolean contains(Figure figure) {
    // Walks up the container chain, so figures nested at any depth below this layer count.
    for (Figure f = figure; f != null; f = f.container) {
      if (f == this) return true;
    }
    return false;
  }

  public final void paint(Graphics2D g) {
    // Disable rendering in transaction mode.
    if (!inTransaction()) super.paint(g);
  }

  public final void handleEvent(FigureEvent event) {
    super.handleEvent(event);
  }
  
  public abstract void onTransactionChange();

  /**
   * Example: begin, begin, end, end calls onTransactionChange twice, on the first begin and on the
   * last end.
   */
  public final void beginTransaction() {
    // Notify only on entering the outermost transaction.
    if (++transactionDepth == 1) onTransactionChange();
  }

  public final void endTransaction() {
    assert inTransaction() : "missing according startTransactionMode()";
    // Notify only on leaving the outermost transaction.
    if (--transactionDepth == 0) onTransactionChange();
  }
  
  public final boolean inTransaction() {
    return transactionDepth > 0;
  }

}
