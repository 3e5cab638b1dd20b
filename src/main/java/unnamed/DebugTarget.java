/*
 * Describes a debug target that has a name, label, type name and status, can be run, and takes
 * status listeners.
 */
package unnamed;

public interface DebugTarget extends Key {

	void removeStatusListener(StatusListener statusListener);

	void addStatusListener(StatusListener statusListener);

    String getName();

	Labelled getLabel();

	boolean isActive();

    void run() throws UnsupportedOperationException, IllegalArgumentException;

    NameSource getNameSource();

    boolean isStatic();

    String getTypeName();

    Describable getStatus();
}
