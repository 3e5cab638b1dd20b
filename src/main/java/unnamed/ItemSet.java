package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds a set of {@link Figure}s. The set is per se unsorted.
 */
public final class ItemSet extends ChangeNotifier
{

    /** Stores the added entities */
    private Set items;

    /**
     * Creates a new <tt>ItemSet</tt>.
     */
    public ItemSet()
    {
        // A HashSet decides duplicates by the Figures' equals and hashCode, and gives no iteration
        // order.
        super();
        this.items = new HashSet();
    }

    /**
     * Adds the given {@link Figure} once.
     */
    public final void addItem(Figure entity)
    {
        // An event is fired only when the set actually changed.
        if (items.add(entity))
        {
            fireStateChanged();
        }
    }

    /**
     * Checks whether the {@link Figure} given item is already contained in
     * this collection.
     */
    public final boolean containsItem(Figure item)
    {
        return items.contains(item);
    }

    /**
     * Returns an iterator to walk through the collection.
     */
    public final ElementIterator iterator()
    {
        return new ElementIterator()
        {

            /** The iterator walking through the stored elements */
            private Iterator iterator;

            /**
             * The element last returned by {@link #next()}
             */
            private Figure current;

            {
                // The iterator is taken once, when this object is built. Changing the set other
                // than through this remove() makes later calls throw
                // ConcurrentModificationException.
                this.iterator = items.iterator();
            }

            /**
             * Indicates whether there are more elements.
             */
            public final boolean hasNext()
            {
                return iterator.hasNext();
            }

            /**
             * Walks to the next {@link Figure} in this iteration.
             */
            public final Object next()
            {
                return current = (Figure) iterator.next();
            }

            /**
             * Returns the next element of the iterator.
             */
            public final Figure nextElement()
            {
                return (Figure) next();
            }

            /**
             * Removes the current element from the items set.
             */
            public final void remove()
            {
                // This must follow a next() call. Each removal fires its own event.
                iterator.remove();
                fireStateChanged();
            }
        };
    }

    /**
     * Removes the given item from the items set.
     */
    public final void removeItem(Figure item)
    {
        // An event is fired only when the item was present.
        if (items.remove(item))
        {
            fireStateChanged();
        }
    }

    /**
     * Clears all entities.
     */
    public final void clearItems()
    {
        // Clearing an empty set fires no event.
        if (items.size() > 0)
        {
            items.clear();
            fireStateChanged();
        }
    }
}
