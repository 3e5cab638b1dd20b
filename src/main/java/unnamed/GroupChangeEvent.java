package unnamed;

/**
 * A thread started (12).
 */
public interface GroupChangeEvent extends EventFilter
{
}
