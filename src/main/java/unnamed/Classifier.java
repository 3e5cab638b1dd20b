/*
 * Describes a classifier: its plain, full and source names, its modifiers, its enclosing and
 * parent classifiers, its indexed targets and operations, and its value source and instance state.
 * ObjectListener instances can register and unregister with it.
 */
package unnamed;

public interface Classifier
{
	public abstract void addListener(ObjectListener listener);

	public abstract void removeListener(ObjectListener listener);

	public abstract String getName();

	public abstract boolean isPublic();

	public abstract String getFullName();

	public abstract Classifier getOuter();

	public abstract boolean isArray();

	public abstract String getSourceName();

	public abstract ValueSource getValueSource();

	public abstract boolean isInterface();

	public abstract boolean isFinal();

	public abstract int getModifiers();

	/**
	 * Indexed access pairs with size(); an index outside 0..size()-1 is declared to throw
	 * IndexOutOfBoundsException.
	 */
	public abstract DebugTarget getTarget(int i) throws IndexOutOfBoundsException;

	public abstract int size();

	/**
	 * Pairs with getOperationCount() in the same way as getTarget pairs with size().
	 */
	public abstract Operation getOperation(int i) throws IndexOutOfBoundsException;

	public abstract int getOperationCount();

	public abstract Classifier getParent();

	public abstract boolean isAbstract();

	public abstract boolean isActive();

	public abstract boolean isGarbageCollected();

	public abstract boolean isInstance();

	public abstract String getInstanceName();

	public abstract boolean equals(Object obj);

	public abstract int hashCode();
}
