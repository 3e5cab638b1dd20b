package unnamed;

/**
 * The kind of a debug event (call, return, exception, ...).
 */
public interface EventKind {

	/** @return the code of the kind: 1 call, 2 return, 4 exception, 8 garbage-collection, 16 step, 32 virtual-machine-quits */
	int getCode();
}
