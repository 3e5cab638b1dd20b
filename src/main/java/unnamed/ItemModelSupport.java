package unnamed;

import java.util.EventListener;

/**
 * Base class that manages the listeners of an {@link ItemModel}.
 * 
 *
 */
public abstract class ItemModelSupport extends RoleCatalog implements ItemModel
{
    /**
     * Listeners are kept in the inherited listener list under ItemModelListener.class.
     */
    public void addItemListener( final ItemModelListener listener)
    {
        addListener(ItemModelListener.class, listener);
    }

    public void removeItemListener( final ItemModelListener listener)
    {
        removeListener(ItemModelListener.class, listener);
    }

    /**
     * Fires an added {@link ItemEvent} to all registered listeners.
     * 
     * @param event
     *            the event to be fired
     */
    public final void fireItemAdded(final ItemEvent event)
    {
        // Listeners are called in the order getListeners returns them. An exception from one stops
        // delivery to the rest.
        for(final EventListener listener : getListeners(ItemModelListener.class))
        {
            ((ItemModelListener)listener).itemAdded(event);
        }
    }

    /**
     * Fires a removed {@link ItemEvent} to all registered listeners.
     * 
     * @param event
     *            the event to be fired
     */
    public final void fireItemRemoved(final ItemEvent event)
    {
        for(final EventListener listener : getListeners(ItemModelListener.class))
        {
            ((ItemModelListener)listener).itemRemoved(event);
        }
    }
}
