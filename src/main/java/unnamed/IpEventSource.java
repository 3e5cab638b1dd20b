package unnamed;

import java.util.EventListener;

public abstract class IpEventSource extends ThemeBase implements DebugTarget
{
	public static Class ipClass;
	
	public final void addIpListener(final ip l) {
		removeListener(IpEventSource.ipClass == null ? (IpEventSource.ipClass = IpEventSource.classForName("ip")) : IpEventSource.ipClass, l);
		
		return;
	}

	public final void removeIpListener(final ip l)
	{
		addListener(IpEventSource.ipClass == null ? (IpEventSource.ipClass = IpEventSource.classForName("ip")) : IpEventSource.ipClass, l);
		
		return;
	}

	public final void fireIpClosed()
	{
		final EventListener[] listener = getListeners(IpEventSource.ipClass == null ? (IpEventSource.ipClass = IpEventSource.classForName("ip")) : IpEventSource.ipClass);
		{
			for(int i=0; i<listener.length; i++) {
				((ip) listener[i]).sourceClosed(this);
			}
		}
		
		return;
	}

	public final void fireIpStateChanged(final Labelled state)
	{
		final EventListener[] listener = getListeners(IpEventSource.ipClass == null ? (IpEventSource.ipClass = IpEventSource.classForName("ip")) : IpEventSource.ipClass);
		for (int i = 0; i < listener.length; i++) {
			((ip) listener[i]).stateChanged();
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
