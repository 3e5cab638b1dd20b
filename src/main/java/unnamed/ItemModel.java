package unnamed;

/**
 * A model for adding and accessing items. Listeners are informed about
 * added and removed items.
 * 
 *
 */
public interface ItemModel extends Catalog
{
    /**
     * Adds a listener to this item model.
     * 
     * @param listener
     *            the listener to be added
     */
    void addItemListener(ItemModelListener listener);

    /**
     * Removes a listener from this item model.
     * 
     * @param listener
     *            the listener to be removed
     */
    void removeItemListener(ItemModelListener listener);

    /**
     * Indicates whether this model contains any items.
     * 
     * @return <code>true</code>, if this model currently has no items, otherwise
     *         <code>false</code>
     */
    boolean isEmpty();

    /**
     * Returns the number of items in this model.
     * 
     * @return the current number of items
     */
    int getResultCount();

    /**
     * Returns the item at a given index.
     * 
     * @param index
     *            the index of the item
     * @return the item
     * @throws IndexOutOfBoundsException
     *             thrown if the index is out of range
     */
    ItemEvent getItem(int index) throws IndexOutOfBoundsException;
}
