package unnamed;

import java.util.EventListener;

public abstract class IpEventSource extends ThemeBase implements DebugTarget
{
	public static Class ipClass;
	
	public final void addStatusListener(final StatusListener l) {
		addListener(IpEventSource.ipClass == null ? (IpEventSource.ipClass = IpEventSource.classForName("unnamed.StatusListener")) : IpEventSource.ipClass, l);
		
		return;
	}

	public final void removeStatusListener(final StatusListener l)
	{
		removeListener(IpEventSource.ipClass == null ? (IpEventSource.ipClass = IpEventSource.classForName("unnamed.StatusListener")) : IpEventSource.ipClass, l);
		
		return;
	}

	public final void fireIpClosed()
	{
		final EventListener[] listener = getListeners(IpEventSource.ipClass == null ? (IpEventSource.ipClass = IpEventSource.classForName("unnamed.StatusListener")) : IpEventSource.ipClass);
		{
			for(int i=0; i<listener.length; i++) {
				((StatusListener) listener[i]).statusChanged(this);
			}
		}
		
		return;
	}

	public final void fireIpStateChanged(final Labelled state)
	{
		final EventListener[] listener = getListeners(IpEventSource.ipClass == null ? (IpEventSource.ipClass = IpEventSource.classForName("unnamed.StatusListener")) : IpEventSource.ipClass);
		for (int i = 0; i < listener.length; i++) {
			((StatusListener) listener[i]).onStatus();
		}
		
		return;
	}

	public static Class classForName(final String name) {
		Class ipClassTmp;
		
		try
		{
			ipClassTmp = Class.forName(name);
		}
		catch (final ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
		
		return ipClassTmp;
	}
}
