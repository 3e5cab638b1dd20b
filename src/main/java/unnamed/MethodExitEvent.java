package unnamed;

public interface MethodExitEvent extends MethodEvent {
  public boolean isPoppedByException();

  public ObjectReference getReturnValue();
}
