package unnamed;

/**
 * Where the name of a debug target comes from.
 */
public interface NameSource {
}
