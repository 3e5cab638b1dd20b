package unnamed;

/**
 * The view container for an ReferenceType.
 */
public interface ClassViewSource extends Positionable2 {
  /**
   * @return the wrapped class.
   */
  public ReferenceType getClassModel();
}
