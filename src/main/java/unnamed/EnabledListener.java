/*
 * Refreshes the owning DelegatingAction's enabled state when a watched action reports an "enabled"
 * change; other property changes are ignored.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class EnabledListener implements PropertyChangeListener
{
	public final DelegatingAction owner;

	public EnabledListener(final DelegatingAction action)
	{
		owner = action;
	}

	@Override
	public final void propertyChange(final PropertyChangeEvent e)
	{
		if ("enabled".equals(e.getPropertyName()))
		{
			DelegatingAction.refreshEnabledOf(owner);
		}
	}
}
