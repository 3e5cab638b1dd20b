package unnamed;

/**
 * A thread has waited on a monitor (21).
 */
public interface Positionable2 extends ValueHolder2
{
}
