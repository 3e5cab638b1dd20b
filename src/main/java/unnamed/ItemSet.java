package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds a set of {@link DiagramElement}s. The set is per se unsorted.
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
        super();
        this.items = new HashSet();
    }

    /**
     * Adds the given {@link DiagramElement} once.
     */
    public final void addItem(DiagramElement entity)
    {
        if (items.add(entity))
        {
            fireChanged();
        }
    }

    /**
     * Checks whether the {@link DiagramElement} given item is already contained in
     * this collection.
     */
    public final boolean containsItem(DiagramElement item)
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
            private DiagramElement eintity;

            {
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
             * Walks to the next {@link DiagramElement} in this iteration.
             */
            public final Object next()
            {
                return eintity = (DiagramElement) iterator.next();
            }

            /**
             * Returns the next element of the iterator.
             */
            public final DiagramElement nextElement()
            {
                return (DiagramElement) next();
            }

            /**
             * Removes the current element from the items set.
             */
            public final void remove()
            {
                iterator.remove();
                fireChanged();
            }
        };
    }

    /**
     * Removes the given item from the items set.
     */
    public final void removeItem(DiagramElement item)
    {
        if (items.remove(item))
        {
            fireChanged();
        }
    }

    /**
     * Clears all entities.
     */
    public final void clearItems()
    {
        if (items.size() > 0)
        {
            items.clear();
            fireChanged();
        }
    }
}
