package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * A debugging project of the session: its source repositories and their encoding, and its breakpoints.
 */
public final class Project
{
	/**
	 * The source repositories of the project.
	 */
	public final ProjectModel model;

	/**
	 * The breakpoints in the sources of the project.
	 */
	public final BreakpointManager breakpointModel;

	/**
	 * The file that the project was read from or last written to, or <code>null</code>.
	 */
	public File file;

	private Project(final ProjectModel model)
	{
		this.model = model;
		this.breakpointModel = WrapperFactory.wrap(model);
	}

	/**
	 * Creates the project that a new session starts with.
	 * @return a new empty project
	 */
	public static Project createDefault()
	{
		return new Project(Filesystem.createSourceList());
	}

	/**
	 * Returns the extension of project files, without the dot.
	 */
	public static String getFileExtension()
	{
		return "bvp";
	}

	/**
	 * Reads a project file.
	 * @param file the file
	 * @return the project
	 * @throws IOException if the file cannot be read or is no project file
	 */
	public static Project read(final File file) throws IOException
	{
		// Read and written as UTF-8, so a project file does not depend on the platform's default
		// encoding.
		final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try
		{
			final ProjectReader projectReader = new ProjectReader(reader);
			// The model comes first because the breakpoints are matched against the repositories
			// it has just read.
			final Project project = new Project(projectReader.readModel());
			projectReader.readBreakpoints(project.breakpointModel);
			project.file = file;
			return project;
		} finally
		{
			reader.close();
		}
	}

	/**
	 * Writes the project to a file, which becomes the project's file.
	 * @param file the file
	 * @throws IOException if the file cannot be written
	 */
	public final void write(final File file) throws IOException
	{
		final PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		try
		{
			final ProjectWriter projectWriter = new ProjectWriter(writer);
			projectWriter.writeModel(model);
			projectWriter.writeBreakpoints(breakpointModel);
		} finally
		{
			writer.close();
		}
		// PrintWriter never throws on write errors. checkError, called after close has flushed, is
		// the only report of a failed write, and this.file then stays unchanged.
		if (writer.checkError())
		{
			throw new IOException("could not write " + file);
		}
		this.file = file;
	}
}
