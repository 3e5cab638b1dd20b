package unnamed;

/**
 * An operation (method) of a classifier.
 */
public interface Operation extends Key {

	String getName();
}
