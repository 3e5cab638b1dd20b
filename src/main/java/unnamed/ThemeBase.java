package unnamed;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * The class <tt>ThemeBase</tt> implements the themes listener
 * administration.
 *
 */
public abstract class ThemeBase implements Cloneable
{
	/**
	 * A list of all registered listeners. This field is lazy initialized, so
	 * its value is <code>null</code> if the theme has no listener at all.
	 */
	private EventListenerList listeners = null;

	/**
	 * The empty array returned if no listeners are available for the theme.
	 */
	private static final EventListener[] EMPTY_LISTENERS = new EventListener[0];

	/**
	 * A sentinel object.
	 */
	private final static Object sentinel = new Object() {};

	/**
	 * Creates and returns a shallow copy of this theme object without any
	 * listeners.
	 * @return a shallow copy of the theme
	 */
	public Object clone() throws CloneNotSupportedException 
	{
		ThemeBase copy;

		// super.clone copies the listeners reference; clearing it keeps the copy from sharing and
		// changing the original's list.
		copy = (ThemeBase)super.clone();

		copy.listeners = null;

		return copy;
	}

	/**
	 * Returns whether this theme has the given listener registered for the
	 * specified type. It's a full and total equality check using {@code ==}.
	 * @param type one of the listener types of any registered or unregistered
	 * 			   listener
	 * @param listener the listener to check
	 * @return true if this theme has the specified listener registered for the
	 * 		   given type, else false.
	 */
	private boolean hasListener(final Class type, final EventListener listener)
	{
		if (listeners == null)
		{
			return false;
		}

		Object[] listenerList;

		listenerList = listeners.getListenerList();

		// EventListenerList stores pairs of type and listener alternately, so the loop steps by 2
		// and checks the type at i and the listener at i + 1.
		for (int i=0; i < listenerList.length - 1; i+=2)
		{
			// Identity on both: an equal but distinct listener, or the same listener under another
			// type, does not match.
			if (listenerList[i] == type && listenerList[i+1] == listener)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the total number of listeners for the theme.
	 * @return all listener count
	 */
	public final int getListenerCount()
	{
		if (listeners == null)
		{
			return 0;
		}

		// Counts registrations of every type; a listener added twice counts twice.
		return listeners.getListenerCount();
	}

	/**
	 * Returns the total number of listeners <code>class</code> for this theme.
	 * If the parameter class does not represent an EventListener, 0 is
	 * returned.
	 * @param type a class
	 * @return the number of registered listeners of type <code>class</code>
	 */
	public final int getListenerCount(final Class type)
	{
		checkArgument("listener type", type);

		if (listeners == null)
		{
			return 0;
		}

		return listeners.getListenerCount(type);
	}

	/**
	 * Returns an array of the listeners of the given type. If no listeners of
	 * the given type are available the method returns an array of size 0.
	 * @param type one of the listener types of any registered listener
	 * @return the listeners of the given {@code class}
	 */
	public final EventListener[] getListeners(final Class type)
	{
		checkArgument("listener type", type);

		if (listeners == null)
		{
			// A shared zero-length array, so the no-listener case allocates nothing.
			return EMPTY_LISTENERS;
		}

		return listeners.getListeners(type);
	}

	/**
	 * Adds a listener to the theme. It listens events of the given {@code
	 * class} only.
	 * @param type one of the listener types of any registered listener
	 * @param listener the listener to be added
	 */
	public final void addListener(final Class type, final EventListener listener)
	{
		checkArgument("listener type", type);
		checkArgument("listener", listener);

		if (listeners == null)
		{
			listeners = new EventListenerList();
		}

		// Duplicates are kept as separate registrations. EventListenerList throws
		// IllegalArgumentException if the listener is not an instance of type.
		listeners.add(type, listener);
	}

	/**
	 * Removes the given listener, event class from the theme.
	 * @param type one of the listener types of any registered listener
	 * @param listener the listener to be removed
	 * @throws IllegalArgumentException if the given {@code listener} has not
	 *	 								been registered for the given {@code
	 *	 								type}
	 */
	public final void removeListener(final Class type, final EventListener listener)
	{
		checkArgument("listener type", type);
		checkArgument("listener", listener);

		// Removing an unregistered listener throws instead of doing nothing. This also guarantees
		// listeners is non-null below.
		if (!hasListener(type, listener))
		{
			throw new IllegalArgumentException(
				"listener not registred"
				);
		}

		// Removes one registration only; a listener added twice stays registered once.
		listeners.remove(type, listener);

		if (getListenerCount() == 0)
		{
			listeners = null; // reset listener list if no listener remains
		}
	}

	/**
	 * Checks the given argument {@code value} by {@link Check}.
	 * @param name the name of the given value
	 * @param value the value to be checked
	 * @throws IllegalArgumentException if the check fails
	 */
	public static void checkArgument(final String name, final Object value)
		throws IllegalArgumentException 
	{
		Check.notNull(name, value);
	}
}
