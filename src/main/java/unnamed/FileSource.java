/*
 * A source file in a folder, named by its file name; each openStream call returns a new file
 * stream that the caller must close.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A source file in a folder.
 */
public final class FileSource extends ResourceRef
{
	private final File file;

	public FileSource(final Package packageRoot, final File file)
	{
		super(packageRoot, file.getName());
		this.file = file;
	}

	public final InputStream openStream() throws IOException
	{
		return new FileInputStream(file);
	}
}
