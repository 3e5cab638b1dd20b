package unnamed;

/**
 * A thread waits on a monitor (20).
 */
public interface Drawable extends ValueHolder2
{
}
