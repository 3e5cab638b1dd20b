package unnamed;

import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Encoder for the contents of a {@link ProjectModel}.
 */
public final class ProjectWriter
{
    /**
     * The textual line-sink of contents.
     */
    private final PrintWriter writer;

    public ProjectWriter(PrintWriter writer)
    {
        this.writer = writer;
    }

    /**
     * Encode a file list to textual content.
     *
     * @param model the file list
     */
    public final void writeModel(ProjectModel model)
    {
        // Format: a charset line, the repository count, then for each repository a path line and a
        // charset line.
        final List repos = model.getRepositories();
        writeCharset(model.getCharset());
        writer.println(repos.size());
        for(Repository repository : (List<Repository>)repos)
            writeEntry(repository);
    }

    /**
     * Encode the breakpoints, each in the form of {@link Breakpoint#writeTo}.
     *
     * @param breakpoints the breakpoints of the project
     */
    public final void writeBreakpoints(BreakpointManager breakpoints)
    {
        // Breakpoints follow with no count line before them.
        for(Breakpoint breakpoint : (List<Breakpoint>)breakpoints.getBreakpoints())
            breakpoint.writeTo(writer);
    }

    /**
     * Write a file entry to the project file.
     *
     * @param repository the repository to encode
     */
    private void writeEntry(Repository repository)
    {
        writer.println(repository.getPath());
        writeCharset(repository.getCharset());
    }

    private void writeCharset(Charset charset)
    {
        // A null charset is written as an empty line, so each entry always spans the same number
        // of lines.
        if(charset == null)
            writer.println();
        else
            writer.println(charset.name());
    }
}
