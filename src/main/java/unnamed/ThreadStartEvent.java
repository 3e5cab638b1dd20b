package unnamed;

/**
 * A thread started (12).
 */
public interface ThreadStartEvent extends DebugEvent
{
}
