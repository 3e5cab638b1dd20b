package unnamed;

public interface SelectableItem extends Parented {
  public boolean isExpanded();

  public ObjectReference getOwner();
}
