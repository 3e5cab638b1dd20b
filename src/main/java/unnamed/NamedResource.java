package unnamed;

/**
 * <p>Base class for elements that have a name within a repository.
 */
public abstract class NamedResource implements Package {

    /**
     * The element's name
     */
    public final String name;
    /**
     * the repository of the element, never null
     */
    public final Repository repository;

    /**
     * <p>Creates an element with the given repository and name.
     * 
     * @param repository the repository of the element
     * @param name       the name of the element
     */
    public NamedResource(final Repository repository, final String name) {
        // Both are checked here, so equals and hashCode never meet a null name or repository.
        Preconditions.requireNonNull("name", name);
        Preconditions.requireNonNull("repository", repository);
        this.name = name;
        this.repository = repository;
    }

    /**
     * <p>Returns the name of this element.
     */
    public final String getName() {
        return name;
    }

    public final Repository getRepository() {
        return repository;
    }

    /**
     * <p>Returns true if the given object is a NamedResource with the same
     * repository and name as this element, otherwise false.
     * 
     * @see Object#equals(Object)
     */
    public final boolean equals(final Object obj) {
        if (!(obj instanceof NamedResource)) {
            return false;
        }
        NamedResource other = (NamedResource) obj;
        // Equal only with the same repository and name; hashCode uses the name alone, which equal
        // elements always share.
        return repository.equals(other.repository)
                && name.equals(other.name);
    }

    public final int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
