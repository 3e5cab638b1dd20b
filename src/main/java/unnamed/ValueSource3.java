/*
 * Interface that adds nothing to DebuggeeElement.
 */
package unnamed;

public interface ValueSource3 extends DebuggeeElement {
}
