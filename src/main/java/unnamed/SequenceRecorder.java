/*
 * Item model tied to one thread: it has a name, gives frame roles up to a limit, accepts a reset
 * handler and can be closed.
 */
package unnamed;

public interface SequenceRecorder extends ItemModel {

    public abstract String getName();

	public abstract ThreadReference getThreadRef();

	public abstract ElementList getFrameRoles(int limit);

	public abstract void setResetHandler(ResetHandler handler);

	public abstract void close();

}
