/*
 * Opens one source file from inside a zip or jar archive, finding its entry by the package root's
 * name and the file's name, and returns the entry's bytes as a stream.
 */
package unnamed;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A source file in a zip or jar archive.
 */
public final class ArchiveEntrySource extends ResourceRef
{
	private final File archive;

	public ArchiveEntrySource(final Package packageRoot, final String name, final File archive)
	{
		super(packageRoot, name);
		this.archive = archive;
	}

	public final InputStream openStream() throws IOException
	{
		final ZipFile zip = new ZipFile(archive);
		final ZipEntry entry = zip.getEntry(ZipEntryPaths.resourcePath(packageRoot.getName(), name));
		if (entry == null)
		{
			// Nothing will own the archive once this throws, so it is closed here first.
			zip.close();
			throw new IOException("not in " + archive + ": " + name);
		}
		return new FilterInputStream(zip.getInputStream(entry))
		{
			// Closing the stream closes the archive, which also ends the entry stream, so callers
			// must close what they get.
			@Override
			public final void close() throws IOException
			{
				zip.close();
			}
		};
	}
}
