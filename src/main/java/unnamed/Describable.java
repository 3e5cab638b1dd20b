/*
 * Contract for objects that supply equality, a hash code and a text description.
 */
package unnamed;

public interface Describable
{
    boolean equals(Object other);

    int hashCode();

    String describe();
}
