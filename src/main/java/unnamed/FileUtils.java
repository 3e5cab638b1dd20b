/*
 * Small file helpers: an archive filter, a stream copy that counts the bytes moved, extension
 * checks on file names and URL strings, and the user's home directory property.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class FileUtils
{
	private FileUtils()
	{
	}

	public static FileFilter archiveFilter()
	{
		return ArchiveFileFilter.getInstance();
	}

	public static long copy(final InputStream src, final OutputStream dest) throws IOException
	{
		Preconditions.requireNonNull("src", src);
		Preconditions.requireNonNull("dest", dest);
		final byte buf[] = new byte[1024];
		int len;
		long totalBytes;
		// Reads up to 1024 bytes at a time until read returns -1, writing and counting each chunk,
		// and closes neither stream; chunks of 1024, 1024 and 452 return 2500.
		for (totalBytes = 0; (len = src.read(buf)) != -1; dest.write(buf, 0, len))
		{
			totalBytes += len;
		}

		return totalBytes;
	}

	private static boolean endsWithExtension(final String name, final String extension)
	{
		// Only the name is lower-cased, so the extension must be passed in lower case: "A.ZIP"
		// matches "zip" but not "ZIP".
		return name.toLowerCase().endsWith("." + extension);
	}

	public static boolean hasExtension(final File file, final String extension)
	{
		return endsWithExtension(file.getName(), extension);
	}

	public static boolean hasExtension(final URL url, final String extension)
	{
		return endsWithExtension(url.toString(), extension);
	}

	public static String userHome()
	{
		return System.getProperty("user.home");
	}
}
