package unnamed;

/**
 * An event at the entry or the exit of a method.
 */
public interface MethodEvent extends DebugEvent
{
	/**
	 * The method that was entered or exited.
	 */
	MethodRef getMethod();
}
