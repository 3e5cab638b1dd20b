/*
 * Keeps refresh listeners in the listener store inherited from ThemeBase, and fireRefresh calls
 * refresh on every listener registered there, in the order getListeners returns them.
 */
package unnamed;

import java.util.EventListener;

public abstract class RefreshEventSource extends ThemeBase implements RefreshNotifier
{
	public final void addRefreshListener(final RefreshListener l)
	{
		addListener(RefreshListener.class, l);
	}

	public final void removeRefreshListener(final RefreshListener l)
	{
		removeListener(RefreshListener.class, l);
	}

	public final void fireRefresh()
	{
		EventListener[] listener = getListeners(RefreshListener.class);
		for (int i = 0; i < listener.length; i++)
			((RefreshListener) listener[i]).refresh();
	}
}
