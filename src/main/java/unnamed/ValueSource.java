package unnamed;

/**
 * Adds only getValue to what Labelled provides.
 */
public interface ValueSource extends Labelled
{

    /** @return The value */
    Classifier getValue();

}
