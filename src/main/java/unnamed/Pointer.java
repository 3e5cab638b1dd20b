package unnamed;

/**
 * a pointer to a pointers target
 *
 */
public interface Pointer extends Classifier {


    /**
     * the target of the pointer
     */
    ReferenceSource getTarget();


    /**
     * Returns the metadata type, as distinct from the target returned by getTarget.
     */
    ReferenceType getMetadata();


}
