package de.ralrotra.swing.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import unnamed.ArchiveFileFilter;

/**
 * File filters for choosing source folders and archives.
 */
public final class FileChooser
{
	private static final FileFilter DEFAULT = new FileFilter()
	{
		public final boolean accept(final File file)
		{
			return file.isDirectory() || ArchiveFileFilter.getInstance().accept(file);
		}

		public final String getDescription()
		{
			return "Folders and archives (*.zip, *.jar)";
		}
	};

	private static final FileFilter ALTERNATIVE = new FileFilter()
	{
		public final boolean accept(final File file)
		{
			return file.isDirectory();
		}

		public final String getDescription()
		{
			return "Folders";
		}
	};

	private FileChooser()
	{
	}

	/**
	 * Returns the filter that shows folders and zip and jar archives.
	 */
	public static FileFilter getDefaultFilter()
	{
		return DEFAULT;
	}

	/**
	 * Returns the filter that shows folders only.
	 */
	public static FileFilter getAlternativeFilter()
	{
		return ALTERNATIVE;
	}
}
