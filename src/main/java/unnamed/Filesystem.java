package unnamed;

import java.io.File;

/**
 * Makes the projects' source lists and their repositories.
 */
public final class Filesystem
{
	private Filesystem()
	{
	}

	/**
	 * Returns a new empty list of source repositories.
	 */
	public static ProjectModel createSourceList()
	{
		return new ProjectModel();
	}

	/**
	 * Returns the repository of a folder or of a zip or jar archive.
	 */
	public static Repository forFile(final File file)
	{
		// Only a file that the archive filter accepts and that is not a folder becomes an archive.
		// Anything else is read as a directory.
		return ArchiveFileFilter.getInstance().accept(file) && !file.isDirectory() ? new ArchiveRepository(file)
			: new DirectoryRepository(file);
	}
}
