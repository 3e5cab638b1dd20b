package unnamed;

import de.ralrotra.diagram.theme.tdl.TDL;
import de.ralrotra.diagram.theme.tdl.TDLCompiler;

import java.net.URL;
import java.util.EventListener;
import java.util.ResourceBundle;

/**
 * The class <tt>Templates</tt> provides a number of methods that are used all
 * over.
 */
public final class Templates
{
	/**
	 * The default theme.
	 */
	private static TDL theme = null;

	/**
	 * The default messages object. Its messages comes from the bundle.
	 */
	private static Localizer messages = null;

	/**
	 * The bundle object. Its created on first use only.
	 */
	private static ResourceBundle bundle = null;

	/**
	 * Private constructor to prevent this utility class from being
	 * instantiated.
	 */
	private Templates()
	{
		// nothing to do
	}

	/**
	 * Loads the theme description eagerly, so that a broken description
	 * fails at start-up.
	 */
	public static void initialize()
	{
		getTheme();
	}

	/**
	 * Returns the theme description.
	 * @return the theme
	 */
	public static TDL getTheme()
	{
		// Compiled once and cached. A missing resource throws and leaves theme null, so the next
		// call tries again.
		if (null == theme)
		{
			URL url;

			if ((url = ResourceLoader.getInstance().findResource(
				"/de/ralrotra/uml/resource/theme-description.xml")) == null)
			{
				throw new RuntimeException("theme description resource " +
					"(/de/ralrotra/uml/resource/theme-description.xml) is not " +
					"available");
			}

			theme = TDLCompiler.compileXML(url);
		}

		return theme;
	}

	/**
	 * Returns the messages object.
	 */
	public static Localizer getMessages() {
		if (null == messages) {
			// Created once and shares the cached bundle.
			messages = new Localizer(getBundle());
		}

		return messages;
	}

	/**
	 * Returns the bundle object.
	 */
	private static ResourceBundle getBundle() {
		if (null == bundle) {        
			// ResourceBundle.getBundle throws MissingResourceException when the bundle is absent,
			// and bundle stays null.
			bundle = ResourceBundle.getBundle("de/ralrotra/uml/resource/bundle");
		}

		return bundle;
	}

	/**
	 * Returns the string for the given key.
	 */
	public static String getString(final String key) {
		// Throws MissingResourceException for a key that is not in the bundle.
		return getBundle().getString(key);
	}
	
	/**
	 * Returns a description for the given event kind.
	 * @param kind an {@code EventKind}
	 * @return the descriptive string
	 */
	public static String describeKind(final EventKind kind) 
	{
		final String name;
		
		// Each code is a single bit. A combination such as 3 or any other value falls to
		// "unknown". A null kind throws NullPointerException.
		switch (kind.getCode())
		{
		case 1:
			name = "call";
			break;
		case 2:
			name = "return";
			break;
		case 4:
			name = "exception";
			break;
		case 8:
			name = "garbage-collection";
			break;
		case 16:
			name = "step";
			break;
		case 32:
			name = "virtual-machine-quits";
			break;
		default:
			name = "unknown";
			break;
		}
		
		return name;
	}

	/**
	 * Notifies all {@code FigureListener} listeners of the given listener support.
	 * @param listenerSupport the listener support to be used
	 * @param event an optional event
	 * @param source the event source
	 */
	public static void fireEvent(
		final ListenerHub listenerSupport, 
		final Object event,
		final ValueSource source)
	{
		final EventListener[] listeners;
			
		// Only FigureListener registrations are notified, in the order the listener support
		// returns them.
		listeners = listenerSupport.getListeners(FigureListener.class);
		
		for (int i=0; i < listeners.length; i++)
		{
			((FigureListener)listeners[i]).onResult(event, source);
		}
	}

	/**
	 * Creates a class figure for a placeholder "long.init" operation.
	 */
	public static void showLongInitOperation()
	{
		final Classifier profile;
		
		// A stand-alone operation profile with no outer class, parent or operations. getOperation
		// and getTarget throw for every index because the size is 0.
		profile = new Classifier()
		{
			public boolean isAbstract()
			{
				return false;
			}
			public String getValueText()
			{
				return "null";
			}
			public String getTypeName()
			{
				return "Operation";
			}
			public String getName()
			{
				return "long.init";
			}
			public Classifier getOuter()
			{
				return null;
			}
			public Classifier getParent()
			{
				return null;
			}
			public boolean isStatic()
			{
				return false;
			}
			public Operation getOperation(int index) throws IndexOutOfBoundsException
			{
				throw new IndexOutOfBoundsException();
			}
			public int size()
			{
				return 0;
			}
			public int getOperationCount()
			{
				return 0;
			}
			public void addListener(ObjectListener listener)
			{
			}
			public void removeListener(ObjectListener listener)
			{
			}
			public DebugTarget getTarget(int index) throws IndexOutOfBoundsException
			{
				throw new IndexOutOfBoundsException();
			}
			public boolean isSynthetic()
			{
				return false;
			}
			public boolean isFinal()
			{
				return false;
			}
			public ValueSource getValueSource()
			{
				return null;
			}
			public boolean isPublic()
			{
				return true;
			}
			public String getFullName()
			{
				return getName();
			}
			public boolean isArray()
			{
				return false;
			}
			public String getSourceName()
			{
				return null;
			}
			public boolean isInterface()
			{
				return false;
			}
			public int getModifiers()
			{
				return 0;
			}
			public boolean isActive()
			{
				return false;
			}
			public boolean isGarbageCollected()
			{
				return false;
			}
			public boolean isInstance()
			{
				return false;
			}
			public String getInstanceName()
			{
				return null;
			}
			
		};
		
		// The figure is not kept; only the constructor's own effects remain.
		new ClassFigure(profile);
		
	}
}
