/*
 * Keeps the listener list, transaction depth and hit locator for a diagram view whose layers come
 * from count and getLayer. Nested beginTransaction and endTransaction calls are counted, and only
 * the outermost pair reaches the layers; layers added or removed mid-transaction are started or
 * ended so each stays balanced. Bounds changes are only passed on to BoundsListeners, and painting
 * walks the layers in index order.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * class implements the interface DiagramView.
 */
public abstract class ListenerCanvas implements DiagramView
{
    private int transactionDepth;
    private EventListenerList listeners;
    private PointFilter locator;

    public ListenerCanvas()
    {
        transactionDepth = 0;
        listeners = new EventListenerList();
        locator = HitTesters.groupTester();
    }

    public final void addListener(BoundsListener listener)
    {
        listeners.add(BoundsListener.class, listener);
    }

    public final void removeListener(BoundsListener listener)
    {
        listeners.remove(BoundsListener.class, listener);
    }

    /**
     * Stores nothing; it only notifies listeners, each of which gets its own new rectangle.
     */
    public final void setBounds(double left, double top, double width, double height)
    {
        fireBoundsChanged(left, top, width, height);
    }

    public final void updateFullBounds()
    {
        setBounds(0, 0, getSize().getWidth(), getSize().getHeight() );
    }

    public final void notifyAdded(Layer figure)
    {
    }

    public final void notifyRemoved(Layer figure)
    {
    }

    public final void fireChanged()
    {
        EventListener[] interested = listeners.getListeners(BoundsListener.class);
        for (int i = 0; i < interested.length; i++)
            ((BoundsListener) interested[i]).onChanged();
    }

    public final void fireBoundsChanged(double left, double top, double width, double height)
    {
        EventListener[] interested = listeners.getListeners(BoundsListener.class);
        for (int i = 0; i < interested.length; i++)
            ((BoundsListener) interested[i]).onChanged(new Rectangle2D.Double(left, top, width, height));
    }

    public final void beginTransaction()
    {
        // Example: begin, begin, end, end calls beginTransaction on each layer once at depth 1 and
        // endTransaction once when the depth returns to 0.
        if (++transactionDepth == 1)
        {
            for (int i = 0; i < count(); i++)
            {
                getLayer(i).beginTransaction();
            }
        }
    }

    public final void endTransaction()
    {
        assert isInTransaction() : "missing according startTransactionMode()";
        if (--transactionDepth == 0)
        {
            for (int i = 0; i < count(); i++)
            {
                getLayer(i).endTransaction();
            }
        }
    }

    public final void addLayer(Layer layer)
    {
        insertLayer(layer, count());
    }

    public void insertLayer(Layer layer, int index)
    {
        // A layer joining during a transaction is started now, so the outermost endTransaction
        // ends it like the others.
        if (isInTransaction()) 
            layer.beginTransaction();
        layer.view = this;
    }

    public void remove(Layer layer)
    {
        // Ends the layer's transaction on removal, because the outermost endTransaction will no
        // longer reach it.
        if (isInTransaction()) 
            layer.endTransaction();
        layer.view = null;
    }

    public final boolean isInTransaction()
    {
        return transactionDepth > 0;
    }

    public final void removeAllLayers()
    {
        // Each pass works on index 0, so the loop ends only when endLayer takes that layer out of
        // this view.
        while (count() > 0)
        {
            getLayer(0).endLayer();
        }
    }

    public final Hit locateAt(Point2D location)
    {
        // Hit testing is delegated to the group tester chosen in the constructor.
        return locator.locateWith(this, location);
    }

    public final void paint(Graphics2D g)
    {
        for (int i = 0; i < count(); i++)
        {
            Layer entry = getLayer(i);
            // Later layers paint over earlier ones; invisible layers are skipped.
            if (entry.visible)
                entry.paint(g);
        }
    }

}
