package unnamed;

/**
 * A thread has waited on a monitor (21).
 */
public interface MonitorWaitEndEvent extends ValueHolder2
{
}
