package unnamed;

/**
 * Reference value that can also be ordered through Comparable, adding no members.
 */
public interface SortableItem3
    extends ReferenceValue, Comparable
{
}
