/*
 * Holds a name, a Preferences node, a Resource and a Label3 in final fields set once in the
 * constructor and exposed through accessors. Nothing is checked, so any of them may be null.
 */
package unnamed;

import java.util.prefs.Preferences;

public final class PreferencesContext
{
	private final String name;
	private final Preferences preferences;
	private final Resource resource;
	private final Label3 label;

	public PreferencesContext(final String name, final Preferences preferences, final Resource resource, final Label3 label)
	{
		this.name = name;
		this.preferences = preferences;
		this.resource = resource;
		this.label = label;
	}

	public final String name()
	{
		return name;
	}

	public final Preferences preferences()
	{
		return preferences;
	}

	public final Resource resource()
	{
		return resource;
	}

	public final Label3 label()
	{
		return label;
	}
}
