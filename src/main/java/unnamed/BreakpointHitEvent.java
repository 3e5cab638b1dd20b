package unnamed;

/**
 * A thread reached a breakpoint (22).
 */
public interface BreakpointHitEvent extends DebugEvent
{
}
