package unnamed;

/**
 * The view container for an ReferenceType.
 */
public interface ClassViewSource extends EventFilter {
  /**
   * @return the wrapped class.
   */
  public ReferenceType getClassModel();
}
