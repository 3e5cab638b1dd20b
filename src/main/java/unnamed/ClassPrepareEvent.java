package unnamed;

/**
 * The view container for an ReferenceType.
 */
public interface ClassPrepareEvent extends DebugEvent {
  /**
   * @return the wrapped class.
   */
  public ReferenceType getClassModel();
}
