/*
 * Static helper that creates a new BreakpointManager for a ProjectModel; the class cannot be
 * instantiated.
 */
package unnamed;

public final class WrapperFactory {
    private WrapperFactory() {
    }

    public static BreakpointManager wrap(ProjectModel model) {
        return new BreakpointManager(model);
    }
}
