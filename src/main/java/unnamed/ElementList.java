package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Ordered list of Classifier items without duplicates. add and insert skip any item already
 * present, comparing by equals.
 */
public class ElementList {
  
  private ArrayList items = new ArrayList();
  
  /**
   * Constructs an empty list.
   */
  
  public ElementList() {
    ;
  }
  
  /**
   * Constructs a copy of an existing list.
   *
   * @param value                     list to copy.
   */
  
  public ElementList(ElementList value) {
    
    // Copies element references into a new backing list. value must not be null.
    Iterator itr = value.iterator();
    
    // Copy all items.
    
    while (itr.hasNext())
      items.add(itr.next());
    
  }
  
  /**
   * Consistent with equals: both depend only on the items and their order.
   */
  public int hashCode() {
    return items.hashCode();
  }
  
  public boolean equals(Object value) {
    
    if (value == this)
      return true;
    else if (value instanceof ElementList) {
      
      ElementList b = (ElementList) value;
      
      Iterator aitr = iterator();
      Iterator bitr = b.iterator();
      
      // Walks both lists in step. Lists are equal only if every pair matches and both run out
      // together, so a prefix is not equal.
      while (aitr.hasNext() && bitr.hasNext())
        if (aitr.next().equals(bitr.next()) == false)
          return false;
      
      if (aitr.hasNext() == false && bitr.hasNext() == false)
        return true;
      
    }
    
    return false;
    
  }
  
  /**
   *
   * Adds an item to the end of the list.
   *
   * <p>If the list already contains the item,
   * the item is not inserted.
   *
   * @param item to add.
   *
   */
  
  public final void add(Classifier item) {
    insert(size(), item);
  }
  
  /**
   *
   * Inserts an item at the specified position.
   *
   * @param position at which to insert item.
   * @param item to insert.
   *
   */
  
  public final void insert(int position, Classifier item) {
    
    // A duplicate is dropped silently and its position is not checked. Otherwise position must be
    // 0..size(), or ArrayList throws IndexOutOfBoundsException.
    if (contains(item) == false)
      items.add(position, item);
    
  }
  
  /**
   *
   * Returns the size of this list.
   *
   */
  
  public final int size() {
    return items.size();
  }
  
  /**
   *
   * Checks whether this list is empty.
   *
   */
  
  public final boolean isEmpty() {
    return items.isEmpty();
  }
  
  /**
   *
   * Returns the item at the specified position.
   *
   * @param position at which to obtain item.
   *
   */
  
  public final Classifier get(int position) {
    return (Classifier) items.get(position);
  }
  
  /**
   *
   * Returns the index of an item in this collection.
   *
   * @param item to look up.
   *
   */
      
  public final int indexOf(Classifier item) {
    return items.indexOf(item);
  }

  /**
   *
   * Checks whether this list contains an item.
   *
   * @param item to check for.
   *
   */
      
  public final boolean contains(Classifier item) {
    return items.contains(item);
  }

  /**
   *
   * Reverses the order of items in this collection.
   *
   */
      
  public final void reverse() {
    Collections.reverse(items);
  }
  
  /**
   *
   * Checks whether this list contains every item
   * of another list.
   *
   * @param items to look for.
   * @return true iff every item is contained in this collection.
   *
   */
      
  public final boolean containsAll(ElementList items) {
    
    // An empty argument list gives true.
    Iterator itr = items.iterator();
    
    while (itr.hasNext()) {
      if (contains((Classifier) itr.next()) == false)
        return false;
    }
    
    return true;
    
  }

  /**
   *
   * Returns an iterator to this list.
   *
   */
  
  public final Iterator iterator() {
    return items.iterator();
  }
  
  /**
   *
   * Removes an item from this collection.
   *
   * @param item to remove.
   *
   */
      
  public final void remove(Classifier item) {
    // Removes the single equal item if present; an absent item is ignored.
    items.remove(item);
  }
  
}
