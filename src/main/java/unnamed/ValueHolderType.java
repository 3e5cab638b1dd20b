/*
 * Declares no members of its own beyond those inherited from ValueHolder2.
 */
package unnamed;

public interface ValueHolderType extends ValueHolder2 {




}
