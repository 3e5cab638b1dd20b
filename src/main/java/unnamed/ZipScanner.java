/*
 * Scans a zip file into a result that subclasses create and fill. invoke opens the file, gets an
 * empty result from createResult, passes each entry to visitEntry and closes the file even on
 * failure. get reads the result through a soft-reference cache created with this object and
 * rethrows any failure unchanged.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class ZipScanner implements Invokable
{
	private final ArchiveSource source;
	private final CachedValue cache = ReferenceCaches.createSoftCache(this);

	public ZipScanner(final File zipFile)
	{
		source = new ArchiveSource(zipFile);
	}

	public final File getFile()
	{
		return source.getFile();
	}

	public abstract Object createResult();

	public final boolean isReady()
	{
		try
		{
			// A failure to check the archive is reported as true, the same as a modification.
			return source.isModified();
		}
		catch (final IOException e)
		{
			return true;
		}
	}

	public final Object invoke() throws IOException
	{
		final ZipFile zipfile = new ZipFile(getFile());

		try
		{
			final Object result = createResult();
			for (final Enumeration entries = zipfile.entries(); entries.hasMoreElements();)
			{
				visitEntry((ZipEntry) entries.nextElement(), result);
			}

			return result;
		}
		finally
		{
			zipfile.close();
		}
	}

	public final Object get() throws IOException
	{
		try
		{
			return cache.get();
		}
		catch (final Throwable e)
		{
			// sneakyThrow always throws, so this throw is never reached; it lets the method end
			// without a return value.
			throw sneakyThrow(e);
		}
	}

	public abstract void visitEntry(ZipEntry zipentry, Object result);

	// Rethrows any throwable, checked or not, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
	{
		// The cast to the type variable is unchecked at run time, so a checked exception passes
		// through without being declared.
		throw (T) thrown;
	}
}
