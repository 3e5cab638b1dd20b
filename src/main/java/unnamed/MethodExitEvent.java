/*
 * Method event that tells whether the method ended by an exception and gives the value it
 * returned.
 */
package unnamed;

public interface MethodExitEvent extends MethodEvent {
  public boolean isPoppedByException();

  public Value getReturnValue();
}
