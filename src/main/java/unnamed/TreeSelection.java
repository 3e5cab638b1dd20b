/*
 * Keeps the user objects of the last nodes of the given tree paths that are repositories and skips
 * every other node. A null array, which means no selection, leaves the list empty.
 */
package unnamed;

import de.ralrotra.Common;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The repositories selected in a {@link RepositoryTree}.
 */
public final class TreeSelection
{
	private final List repositories = Common.newArrayList();

	public TreeSelection(final TreePath[] paths)
	{
		if (paths != null)
		{
			for (final TreePath path : paths)
			{
				final Object value = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				if (value instanceof Repository)
				{
					repositories.add(value);
				}
			}
		}
	}

	public final List getRepositories()
	{
		// Returns a new list on each call.
		return Common.newArrayListFrom(repositories);
	}

	public final boolean hasSelection()
	{
		return !repositories.isEmpty();
	}
}
