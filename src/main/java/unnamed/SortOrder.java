package unnamed;

import java.util.Comparator;

/**
 * Raw Comparator type that adds no methods.
 */
public interface SortOrder extends Comparator {
}
