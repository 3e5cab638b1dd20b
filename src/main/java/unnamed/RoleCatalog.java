package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a catalog of roles: it keeps the roles selected and tells its
 * subclass of each role added and removed.
 */
public abstract class RoleCatalog extends ThemeBase implements Catalog
{
	private final List roles = new ArrayList();

	/**
	 * Adds a role, unless it is one already.
	 */
	public final void select(final Classifier role)
	{
		// Duplicates are ignored, so onRoleAdded runs once per role until that role is removed.
		if (!roles.contains(role))
		{
			roles.add(role);
			onRoleAdded(role);
		}
	}

	/**
	 * Removes a role, if it is one.
	 */
	public final void remove(final Classifier role)
	{
		// The callback runs only when the role was present.
		if (roles.remove(role))
		{
			onRoleRemoved(role);
		}
	}

	public abstract void onRoleAdded(Classifier role);

	public abstract void onRoleRemoved(Classifier role);
}
