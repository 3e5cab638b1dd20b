package unnamed;

import java.util.EventListener;

public abstract class CfEventSource extends ThemeBase implements RefreshNotifier
{
	public static Class cfClass;

	public final void addCfListener(final RefreshListener l)
	{
		if (CfEventSource.cfClass == null)
		{
			CfEventSource.cfClass = CfEventSource.classForName("unnamed.RefreshListener");
		}
		else
		{};

		addListener(CfEventSource.cfClass, l);
	}

	public final void removeCfListener(final RefreshListener l)
	{
		if (CfEventSource.cfClass == null)
		{
			CfEventSource.cfClass = CfEventSource.classForName("unnamed.RefreshListener");
		}
		else
		{};

		removeListener(CfEventSource.cfClass, l);
	}

	public final void fireCfEvent()
	{
		EventListener[] listener;
		if (CfEventSource.cfClass == null)
		{
			CfEventSource.cfClass = CfEventSource.classForName("unnamed.RefreshListener");
		}
		else
		{};
		listener = getListeners(CfEventSource.cfClass);
		for (int i = 0; i < listener.length; i++)
			((RefreshListener) listener[i]).refresh();
	}

	public static Class classForName(final String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (final ClassNotFoundException ex)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
