/*
 * Accepts a file only when its name ends in ".zip" or ".jar", ignoring case, and hands out one
 * shared instance through getInstance.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class ArchiveFileFilter implements FileFilter
{
	private static final FileFilter INSTANCE = new ArchiveFileFilter();

	private ArchiveFileFilter()
	{
	}

	@Override
	public final boolean accept(final File file)
	{
		return FileUtils.hasExtension(file, "zip") || FileUtils.hasExtension(file, "jar");
	}

	public static FileFilter getInstance()
	{
		return INSTANCE;
	}
}
