package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * An archive file that tells whether it changed since it was last looked at.
 */
public final class ArchiveSource
{
	private final File file;
	private long lastModified;
	private long length;

	public ArchiveSource(final File file)
	{
		this.file = file;
		lastModified = file.lastModified();
		length = file.length();
	}

	public final File getFile()
	{
		return file;
	}

	/**
	 * Returns whether the file changed since the last call.
	 * @throws IOException if the file is gone
	 */
	public final boolean isModified() throws IOException
	{
		if (!file.isFile())
		{
			throw new IOException("no file: " + file);
		}
		final boolean modified = file.lastModified() != lastModified || file.length() != length;
		lastModified = file.lastModified();
		length = file.length();
		return modified;
	}
}
