/*
 * Collects the Java source files under a root folder by walking it recursively. Each subfolder
 * path becomes a dotted package name, and each .java file is wrapped with its package.
 */
package unnamed;

import de.ralrotra.Common;

import java.io.File;
import java.io.IOException;
import java.util.Set;

/**
 * The Java source files of a folder and its package folders.
 */
public final class DirectoryRepository extends RepositoryBase
{
	public DirectoryRepository(final File folder)
	{
		super(folder);
	}

	public final Set listEntries() throws IOException
	{
		if (!file.isDirectory())
		{
			// A root that is missing or not a folder throws an exception instead of yielding an
			// empty set.
			throw new IOException("no folder: " + file);
		}
		final Set entries = Common.newHashSet();
		addEntries(file, "", entries);
		return entries;
	}

	private void addEntries(final File folder, final String packageName, final Set entries)
	{
		final File[] files = folder.listFiles();
		// listFiles returns null when the folder cannot be read; such a folder adds nothing.
		if (files == null)
		{
			return;
		}
		final Package pkg = getPackage(packageName);
		for (final File child : files)
		{
			if (child.isDirectory())
			{
				if (PathSegments.isPackageSegment(child.getName()))
				{
					// Example: folder b under package a is walked as a.b; at the root the name
					// stands alone, with no leading dot.
					addEntries(child, packageName.length() == 0 ? child.getName() : packageName + "." + child.getName(), entries);
				}
			} else if (FileUtils.hasExtension(child, "java"))
			{
				entries.add(new FileSource(pkg, child));
			}
		}
	}
}
