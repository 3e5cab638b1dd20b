/*
 * Catalog extension for adding, removing, counting and indexed retrieval of elements.
 */
package unnamed;

public interface ElementModel extends Catalog {
    void addElement(ModelElement element);
    void removeElement(ModelElement element);
    int count();
    Connection getElement(int index);
}
