package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p> A list kept in sorted order:
 * new elements are added to the correct location:
 * according to the order defined by the comparator.
 */
public class SortedList {

    public List items;
    public ItemComparator comparator;

    /**
     * 
     * <p> Associates the specified {@code comparator} with a new list to be
     * used for comparison.
     * 
     * @param comparator a comparator defining the order of items
     */
    public SortedList(final ItemComparator comparator) {
        this.comparator = comparator;
        items = new ArrayList();
    }

    /**
     * Returns 0 when item fits at index, 1 to move right and -1 to move left.
     */
    private int compareAt(final int index, final Object item) {

        if (index == 0) {

            // At index 0 the item fits when the list is empty or item is not after the first.
            return size() > 0
                    ? (comparator.compare(item, first()) <= 0 ? 0 : 1)
                    : 0;
        }

        if (index == size()) {

            // At the end the item fits when it is not before the last.
            return comparator.compare(item, last()) >= 0 ? 0 : -1;
        }

        // In between, the item fits when it lies between both neighbours; an item equal to them
        // fits at any of their positions.
        return comparator.compare(item, get(index)) <= 0
                && comparator.compare(item, get(index - 1)) >= 0 ? 0
                : comparator.compare(item, get(index)) > 0 ? 1
                : -1;
    }

    /**
     * 
     * <p> Inserts the specified {@code item} into this list.
     * 
     * <p> {@code item} is inserted according a comparison using
     * {@code comparator}.
     * 
     * @param item the item to be added
     */
    public final void add(final Object item) {
        int index = 0;

        // The search is used only with two or more items, and its result is clamped to 0 through
        // size().
        if (items.size() > 1) {
            int pos = Math.max(comparator.search(this, item), 0);
            index = Math.min(pos, items.size());
        }
        // the direction is taken from the starting position only
        int inserted = compareAt(index, item);
        boolean positionFound = inserted == 0;

        // find the correct position
        while (!positionFound) {
            // The walk stays in range because index 0 never yields -1 and index size() never
            // yields 1.
            index += inserted;
            positionFound = compareAt(index, item) == 0;
        }
        items.add(index, item);
    }

    public final void remove(final Object item) {
        // Removes the first element equal to item, if any.
        items.remove(item);
    }

    public final Object get(final int index) {
        return items.get(index);
    }

    public final Object first() {
        return items.get(0);
    }

    public final Object last() {
        return items.get(size() - 1);
    }

    public final int size() {
        return items.size();
    }

    public String toString() {
        return items.toString();
    }
}
