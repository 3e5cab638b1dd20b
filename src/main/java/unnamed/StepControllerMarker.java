package unnamed;

/**
 * Has no members; it serves as a parameter type that selects public constructors, and its value is
 * ignored.
 */
public final class StepControllerMarker {
    /* qualifier only */
}
