package unnamed;

import java.util.EventListener;

/**
 * Base class that manages the listeners of an {@link ItemModel}.
 * 
 *
 */
public abstract class ItemModelSupport extends RoleCountingBase implements ItemModel
{
    public void addItemListener( final TypeChangeListener listener)
    {
        addListener(TypeChangeListener.class, listener);
    }

    public void removeItemListener( final TypeChangeListener listener)
    {
        removeListener(TypeChangeListener.class, listener);
    }

    /**
     * Fires an added {@link ItemEvent} to all registered listeners.
     * 
     * @param event
     *            the event to be fired
     */
    public final void fireItemAdded(final ItemEvent event)
    {
        for(final EventListener listener : getListeners(TypeChangeListener.class))
        {
            ((TypeChangeListener)listener).itemAdded(event);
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
        for(final EventListener listener : getListeners(TypeChangeListener.class))
        {
            ((TypeChangeListener)listener).itemRemoved(event);
        }
    }
}
