package unnamed;

/**
 * The value of a target that has no value (yet).
 */
public final class NoValueMarker implements Labelled {
}
