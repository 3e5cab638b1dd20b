package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Decoder for the contents of a {@link ProjectModel} and its breakpoints, as {@link ProjectWriter} writes them.
 */
public final class ProjectReader
{
	private final BufferedReader reader;

	public ProjectReader(final BufferedReader reader)
	{
		this.reader = reader;
	}

	/**
	 * Reads the encoding, then the number of repositories, then the path and encoding of each.
	 * @return the model
	 * @throws IOException if the text cannot be read or is not in this format
	 */
	public final ProjectModel readModel() throws IOException
	{
		// Example: the lines "UTF-8", "1", "/src", "" give a UTF-8 project with one repository,
		// which uses the project's encoding.
		final ProjectModel model = Filesystem.createSourceList();
		model.setCharset(readCharset());
		final int count;
		try
		{
			// A count that is not a number means this is no project file; a negative count reads
			// no repositories.
			count = Integer.parseInt(readLine());
		} catch (final NumberFormatException e)
		{
			throw new IOException("no project file: " + e.getMessage());
		}
		for (int i = 0; i < count; i++)
		{
			final Repository repository = Filesystem.forFile(new File(readLine()));
			repository.setCharset(readCharset());
			model.addRepository(repository);
		}
		return model;
	}

	/**
	 * Reads the breakpoints that follow the repositories, up to the end: each is "SourceCodeBP",
	 * the repository name, the package name, the file name and the line number. A breakpoint whose
	 * file is not in a repository of the project is left out.
	 * @param breakpoints the breakpoints of the project, whose repositories hold the files
	 * @throws IOException if the text cannot be read or is not in this format
	 */
	public final void readBreakpoints(final BreakpointManager breakpoints) throws IOException
	{
		// End of input here is the normal end. Inside an entry, readLine throws instead.
		for (String kind; (kind = reader.readLine()) != null;)
		{
			if (!"SourceCodeBP".equals(kind))
			{
				throw new IOException("no project file: unknown entry " + kind);
			}
			final String container = readLine();
			final String packageName = readLine();
			final String name = readLine();
			final int lineNumber;
			try
			{
				lineNumber = Integer.parseInt(readLine());
			} catch (final NumberFormatException e)
			{
				throw new IOException("no project file: " + e.getMessage());
			}
			// Only the first repository with the matching name that holds the file gets the
			// breakpoint. A breakpoint that matches nothing is dropped without error.
			for (final Repository repository : (List<Repository>) breakpoints.project.getRepositories())
			{
				final DataSource source;
				if (repository.getName().equals(container) && (source = repository.findSource(name, packageName)) != null)
				{
					breakpoints.createBreakpoint(source, lineNumber);
					break;
				}
			}
		}
	}

	private String readLine() throws IOException
	{
		final String line = reader.readLine();
		if (line == null)
		{
			throw new IOException("the project file ends too early");
		}
		return line;
	}

	private Charset readCharset() throws IOException
	{
		final String name = readLine();
		try
		{
			// An empty line means no encoding of its own and is returned as null.
			return name.length() == 0 ? null : Charset.forName(name);
		} catch (final IllegalArgumentException e)
		{
			throw new IOException("unknown encoding: " + name);
		}
	}
}
