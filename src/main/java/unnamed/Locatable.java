/*
 * Declares a DebugEvent subtype that adds no members of its own.
 */
package unnamed;

public interface Locatable extends DebugEvent {
  
}
