package unnamed;

public interface MethodExitEvent extends MethodEvent {
  public boolean isExpanded();

  public ObjectReference getOwner();
}
