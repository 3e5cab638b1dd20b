package unnamed;

/**
 * An event at the entry or the exit of a method.
 */
public interface Parented extends EventFilter
{
	MethodRef getMethod();
}
