package unnamed;

/**
 * A thread waits on a monitor (20).
 */
public interface MonitorWaitEvent extends ValueHolder2
{
}
