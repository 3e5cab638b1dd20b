package unnamed;

/**
 * A value made of several items, e.g. an array; shown with its type.
 */
public interface ItemCollection extends Labelled {
}
