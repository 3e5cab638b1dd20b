/*
 * Keeps StatusListener objects in the listener store inherited from ThemeBase. The two fire
 * methods notify every listener registered at the time of the call, in the order that getListeners
 * returns them.
 */
package unnamed;

import java.util.EventListener;

public abstract class StatusEventSource extends ThemeBase implements DebugTarget
{
	public final void addStatusListener(final StatusListener l) {
		addListener(StatusListener.class, l);
		
		return;
	}

	public final void removeStatusListener(final StatusListener l)
	{
		removeListener(StatusListener.class, l);
		
		return;
	}

	/**
	 * Each listener receives this source as the argument to statusChanged.
	 */
	public final void fireStatusChanged()
	{
		final EventListener[] listener = getListeners(StatusListener.class);
		{
			for(int i=0; i<listener.length; i++) {
				((StatusListener) listener[i]).statusChanged(this);
			}
		}
		
		return;
	}

	/**
	 * Calls onStatus on each listener with no arguments, so the state passed in does not reach the
	 * listeners.
	 */
	public final void fireValueChanged(final Labelled state)
	{
		final EventListener[] listener = getListeners(StatusListener.class);
		for (int i = 0; i < listener.length; i++) {
			((StatusListener) listener[i]).onStatus();
		}
		
		return;
	}
}
