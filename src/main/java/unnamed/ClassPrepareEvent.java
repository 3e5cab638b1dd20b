package unnamed;

/**
 * A type that the debuggee has prepared (14).
 */
public interface ClassPrepareEvent extends DebugEvent {
  /**
   * @return the prepared type.
   */
  public ReferenceType getReferenceType();
}
