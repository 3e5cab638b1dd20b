package unnamed;

/**
 * A value that a figure can show, e.g. the value of a field.
 */
public interface Labelled {
}
