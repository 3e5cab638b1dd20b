package unnamed;

import javax.swing.JTree;

/**
 * Shows the source repositories of a project.
 */
public final class RepositoryTree extends JTree
{
	public RepositoryTree(final ProjectModel project)
	{
		super(new RepositoryTreeModel(project));
		setRootVisible(false);
		setShowsRootHandles(true);
	}

	public final RepositoryTreeModel getRepositoryModel()
	{
		return (RepositoryTreeModel) getModel();
	}

	/**
	 * Shows the repositories of the given project.
	 */
	public final void setRoot(final ProjectModel project)
	{
		getRepositoryModel().setProject(project);
	}

	public final TreeSelection getSelection()
	{
		return new TreeSelection(getSelectionPaths());
	}
}
