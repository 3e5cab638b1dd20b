package unnamed;

/**
 * A method entered by a thread (8).
 */
public interface MethodEntryEvent extends MethodEvent
{
}
