/*
 * Wraps an iterator as an ElementIterator; next and nextElement both advance the same iterator,
 * and nextElement throws ClassCastException for any element that is not a Figure.
 */
package unnamed;

import java.util.Iterator;

/**
 * Walks through figures given by an iterator.
 */
public final class ItemIterable implements ElementIterator {

    private final Iterator iterator;

    public ItemIterable(Iterator iterator) {
        this.iterator = iterator;
    }

    public final boolean hasNext() {
        return iterator.hasNext();
    }

    public final Object next() {
        return iterator.next();
    }

    public final Figure nextElement() {
        return (Figure) iterator.next();
    }
}
