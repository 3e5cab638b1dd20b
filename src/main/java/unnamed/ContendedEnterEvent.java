package unnamed;

/**
 * A thread waits to enter a monitor (18).
 */
public interface ContendedEnterEvent extends ValueHolder2
{
}
