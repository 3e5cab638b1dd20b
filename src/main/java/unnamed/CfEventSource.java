package unnamed;

import java.util.EventListener;

public abstract class CfEventSource extends ThemeBase implements RefreshNotifier
{
	public static Class cfClass;

	public final void addCfListener(final cf l)
	{
		if (CfEventSource.cfClass == null)
		{
			CfEventSource.cfClass = CfEventSource.classForName("unnamed.cf");
		}
		else
		{};

		addListener(CfEventSource.cfClass, l);
	}

	public final void removeCfListener(final cf l)
	{
		if (CfEventSource.cfClass == null)
		{
			CfEventSource.cfClass = CfEventSource.classForName("unnamed.cf");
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
			CfEventSource.cfClass = CfEventSource.classForName("unnamed.cf");
		}
		else
		{};
		listener = getListeners(CfEventSource.cfClass);
		for (int i = 0; i < listener.length; i++)
			((cf) listener[i]).refresh();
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
