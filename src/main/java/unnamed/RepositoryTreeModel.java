/*
 * Builds a Swing tree model with three levels under a root whose user object is the project:
 * repositories, then packages grouped by each source's metadata name, then the source files.
 * setProject moves one property listener from the old project to the new one and rebuilds the
 * tree. A "repositories" change reported by the project also rebuilds it through reload, which
 * replaces the root as a whole. Package and file nodes are sorted by name because they come out of
 * tree maps.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of a project's source repositories: repositories, their packages and
 * the source files of each package.
 */
public final class RepositoryTreeModel extends DefaultTreeModel
{
	private ProjectModel project;

	private final PropertyChangeListener repositoriesListener = new PropertyChangeListener()
	{
		public final void propertyChange(final PropertyChangeEvent event)
		{
			// Changes to other properties of the project leave the tree as it is.
			if ("repositories".equals(event.getPropertyName()))
			{
				reload();
			}
		}
	};

	public RepositoryTreeModel(final ProjectModel project)
	{
		// The superclass needs a root, so an empty node stands in until setProject calls reload
		// and replaces it.
		super(new DefaultMutableTreeNode());
		setProject(project);
	}

	public final ProjectModel getProject()
	{
		return project;
	}

	/**
	 * Shows the repositories of the given project from now on.
	 */
	public final void setProject(final ProjectModel project)
	{
		Preconditions.requireNonNull("project", project);
		// On the call from the constructor the field is still null. Later calls detach from the
		// old project so its changes no longer rebuild this tree.
		if (this.project != null)
		{
			this.project.removePropertyChangeListener(repositoriesListener);
		}
		this.project = project;
		project.addPropertyChangeListener(repositoriesListener);
		reload();
	}

	/**
	 * Reads the repositories' sources anew.
	 */
	@Override
	public final void reload()
	{
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode(project);
		for (final Repository repository : (List<Repository>) project.getRepositories())
		{
			final DefaultMutableTreeNode node = new DefaultMutableTreeNode(repository);
			root.add(node);
			// Maps each package name to a map of file name to source, both sorted; for example
			// "a.b" comes before "a.c". A second file with the same name in one package replaces
			// the first.
			final Map packages = new TreeMap();
			// If listing fails, the error is logged and the packages collected up to that point
			// are still shown.
			try
			{
				for (final Iterator i = repository.listEntries().iterator(); i.hasNext();)
				{
					final DataSource source = (DataSource) i.next();
					final String name = source.getMetadata().getName();
					Map files = (Map) packages.get(name);
					if (files == null)
					{
						packages.put(name, files = new TreeMap());
					}
					files.put(source.getName(), source);
				}
			} catch (final IOException e)
			{
				Resources2.logException(e);
			}
			for (final Iterator i = packages.entrySet().iterator(); i.hasNext();)
			{
				final Map.Entry entry = (Map.Entry) i.next();
				final String name = (String) entry.getKey();
				// A package with an empty name is shown as "(default package)".
				final DefaultMutableTreeNode packageNode = new DefaultMutableTreeNode(name.length() > 0 ? name : "(default package)");
				node.add(packageNode);
				for (final Iterator j = ((Map) entry.getValue()).values().iterator(); j.hasNext();)
				{
					// The false argument makes file nodes leaves that cannot take children.
					packageNode.add(new DefaultMutableTreeNode(j.next(), false));
				}
			}
		}
		setRoot(root);
	}
}
