/*
 * Declares a DebugEvent subtype that exposes an exception as a ReferenceSource.
 */
package unnamed;

public interface ModelHolder extends DebugEvent {

  ReferenceSource getException();

}
