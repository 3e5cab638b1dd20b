/*
 * Looks up localized strings in a resource bundle fetched anew on each call; unknownLabel returns
 * the entry under "unknown".
 */
package unnamed;

import java.util.ResourceBundle;

public final class BundleStrings
{
	private BundleStrings()
	{
	}

	private static ResourceBundle bundle()
	{
		return ResourceBundle.getBundle("com/beltavan/uml/resource/bundle");
	}

	private static String lookup(final String key)
	{
		return bundle().getString(key);
	}

	public static String unknownLabel()
	{
		return lookup("unknown");
	}
}
