/*
 * A source repository fixed to an absolute file: its name, path, text, equality and hash all come
 * from that file. Setting the project root also sets the inherited parent field, which the
 * encoding fallback to the project goes through. findSource scans listEntries in order and returns
 * the first source whose file name and package name both match.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * A repository of source files at a place in the file system. Its encoding
 * falls back to that of its project.
 */
public abstract class RepositoryBase extends EncodingHolder implements Repository
{
	public final File file;
	private ProjectModel root;

	public RepositoryBase(final File file)
	{
		Preconditions.requireNonNull("file", file);
		// The file is stored in absolute form, so two repositories made from a relative and an
		// absolute path to the same place compare equal.
		this.file = file.getAbsoluteFile();
	}

	public final String getName()
	{
		return file.getName();
	}

	public final String getPath()
	{
		return file.getPath();
	}

	public final ProjectModel getRoot()
	{
		return root;
	}

	public final void setRoot(final ProjectModel root)
	{
		this.root = root;
		parent = root;
	}

	public final Package getPackage(final String name)
	{
		return new SourcePackage(this, name);
	}

	public final DataSource findSource(final String name, final String packageName)
	{
		try
		{
			for (final Iterator i = listEntries().iterator(); i.hasNext();)
			{
				final DataSource source = (DataSource) i.next();
				if (source.getName().equals(name) && source.getMetadata().getName().equals(packageName))
				{
					return source;
				}
			}
		} catch (final IOException e)
		{
			// A listing failure is logged and then treated like no match, so the caller gets null.
			Resources2.logException(e);
		}
		return null;
	}

	public final boolean equals(final Object obj)
	{
		// Comparing exact classes keeps repositories of different subclasses at the same path
		// unequal.
		return obj != null && obj.getClass() == getClass() && ((RepositoryBase) obj).file.equals(file);
	}

	public final int hashCode()
	{
		return file.hashCode();
	}

	public final String toString()
	{
		return getPath();
	}
}
