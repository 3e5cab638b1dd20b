/*
 * Action that forwards events to a replaceable delegate and mirrors the delegate's enabled state,
 * name, icon, descriptions, mnemonic and accelerator. An EnabledListener attached to the current
 * delegate calls refreshEnabled whenever the delegate's "enabled" property changes. With no
 * delegate, the action is disabled and ignores events.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class DelegatingAction extends AbstractAction
{
	private Action delegate;
	private EnabledListener listener;

	public DelegatingAction()
	{
		listener = new EnabledListener(this);
		refreshEnabled();
	}

	public final void setDelegate(final Action action)
	{
		// Detaching from the old delegate first stops its enabled changes from reaching this
		// action after the replacement.
		if (delegate != null)
		{
			delegate.removePropertyChangeListener(listener);
		}
		delegate = action;
		if (delegate != null)
		{
			delegate.addPropertyChangeListener(listener);
		}
		refreshEnabled();
		copyValues();
	}

	private void copyValues()
	{
		final String keys[] =
		{
			Action.ACCELERATOR_KEY, Action.LONG_DESCRIPTION, Action.MNEMONIC_KEY, Action.NAME, Action.SHORT_DESCRIPTION, Action.SMALL_ICON
		};
		// With a null delegate, the values copied earlier are kept rather than cleared.
		if (delegate != null)
		{
			for (final String key : keys)
			{
				putValue(key, delegate.getValue(key));
			}
		}
	}

	private void refreshEnabled()
	{
		setEnabled(delegate != null ? delegate.isEnabled() : false);
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		if (delegate != null)
		{
			delegate.actionPerformed(e);
		}
	}

	public static void refreshEnabledOf(final DelegatingAction action)
	{
		action.refreshEnabled();
	}
}
