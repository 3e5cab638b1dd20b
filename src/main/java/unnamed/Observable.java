package unnamed;

/**
 * The model of a control: whether it can be used now, the listeners that are
 * told when that changes, and what using it does.
 */
public interface Observable
{
	void addRefreshListener(RefreshListener listener);

	void removeRefreshListener(RefreshListener listener);

	/**
	 * Returns whether the control can be used.
	 */
	boolean isActive();

	/**
	 * Uses the control.
	 */
	void notifyChange();
}
