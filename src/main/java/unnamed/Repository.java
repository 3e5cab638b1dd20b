package unnamed;

import java.io.IOException;
import java.util.Set;

/**
 * A repository of elements.
 */
public interface Repository extends EncodingSettings {

    /**
     * @return the name of this repository
     */
    String getName();

    /**
     * @return the path of the repository's folder or archive
     */
    String getPath();

    /**
     * getRoot and setRoot form a writable property, so the root may change after creation.
     */
    public ProjectModel getRoot();
    
    public void setRoot(final ProjectModel root);

    /**
     * <p>
     * Returns the entries contained in this repository.
     * 
     * @return a set of entries
     * @throws IOException if the entries can not be read
     */
    Set listEntries() throws IOException;

    /**
     * Returns the package with the given <code>name</code>.
     * 
     * @param name the given name
     * @return the package with the given name
     */
    Package getPackage(String name);

    /**
     * Unlike getPackage, this takes the name and its package as separate arguments.
     */
    DataSource findSource(String name, String packageName);

    /**
     * @param obj
     *            an object
     * @return <code>boolean</code>
     */
    boolean equals(Object obj);

    /**
     * @return <code>int</code>
     */
    int hashCode();
}
