package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;

/**
 * The Java source files of a zip or jar archive; the list is kept until the archive changes.
 */
public final class ArchiveRepository extends RepositoryBase
{
	private final ZipScanner scanner;

	public ArchiveRepository(final File archive)
	{
		super(archive);
		// Each scan gets a fresh set from createResult, and visitEntry adds only Java source
		// entries.
		scanner = new ZipScanner(file)
		{
			public final Object createResult()
			{
				return new HashSet();
			}

			public final void visitEntry(final ZipEntry entry, final Object result)
			{
				if (ZipEntryPaths.isJavaSource(entry))
				{
					((Set) result).add(new ArchiveEntrySource(getPackage(ZipEntryPaths.packageName(entry.getName())),
						ZipEntryPaths.fileName(entry.getName()), getFile()));
				}
			}
		};
	}

	public final Set listEntries() throws IOException
	{
		// The result of the scanner, which keeps its list until the archive changes.
		return (Set) scanner.get();
	}
}
