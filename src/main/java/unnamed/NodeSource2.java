/*
 * Interface that adds nothing to Arrow.
 */
package unnamed;

public interface NodeSource2 extends Arrow {
}
