/*
 * Tests project persistence: a project with repositories and charsets is written to a file and
 * read back, a truncated file is refused, a repository's charset comes from its own setting or the
 * model's, and the last project is saved on exit and reopened in a new session. The sources helper
 * builds a folder with an ISO-8859-1 encoded file and a sources jar inside a JUnit temporary
 * folder that is removed after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** A folder with p/A.java (in ISO-8859-1) and a jar with q/B.java. */
    private File[] sources() throws IOException {
        File folder = temp.newFolder("src");
        new File(folder, "p").mkdir();
        // The umlaut is one byte in ISO-8859-1 but two in UTF-8, so reading it with the wrong
        // charset changes the text.
        Files.write(new File(folder, "p/A.java").toPath(), "class A { char c = '\u00e4'; }".getBytes(StandardCharsets.ISO_8859_1));
        File jar = temp.newFile("b-sources.jar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
            zip.putNextEntry(new ZipEntry("q/B.java"));
            zip.write("class B { }".getBytes(StandardCharsets.UTF_8));
        }
        return new File[] { folder, jar };
    }

    @Test
    public void formatRoundTrip() throws Exception {
        File[] sources = sources();
        Project project = Project.createDefault();
        project.model.setCharset(StandardCharsets.UTF_8);
        Repository folder = Filesystem.forFile(sources[0]);
        // The folder overrides the model's UTF-8; the jar gets no charset of its own, which the
        // read-back checks as null.
        folder.setCharset(StandardCharsets.ISO_8859_1);
        project.model.addRepository(folder);
        project.model.addRepository(Filesystem.forFile(sources[1]));
        File file = temp.newFile("p.bvp");
        project.write(file);

        Project read = Project.read(file);
        // Repositories are compared with equals, so the read project must hold equal repositories
        // in the same order.
        assertEquals(project.model.getRepositories(), read.model.getRepositories());
        assertEquals(StandardCharsets.UTF_8, read.model.getCharset());
        List<Repository> repositories = read.model.getRepositories();
        assertEquals(StandardCharsets.ISO_8859_1, repositories.get(0).getCharset());
        assertNull(repositories.get(1).getCharset());
        // The jar was built with exactly one entry, q/B.java.
        assertEquals(1, repositories.get(1).listEntries().size());
        // The read project keeps the very File object it was read from.
        assertSame(file, read.file);

        // Overwrites the project with three short lines, which must be refused with this exact
        // message.
        Files.write(file.toPath(), "UTF-8\n2\n/somewhere\n".getBytes());
        try {
            Project.read(file);
            fail("a project file that ends too early is refused");
        } catch (IOException e) {
            assertEquals("the project file ends too early", e.getMessage());
        }
    }

    @Test
    public void sourcesAreReadInTheInheritedEncoding() throws Exception {
        ProjectModel model = Filesystem.createSourceList();
        Repository folder = Filesystem.forFile(sources()[0]);
        model.addRepository(folder);
        // With no charset on the folder or the model, the folder falls back to the platform
        // default.
        assertEquals(Charset.defaultCharset(), folder.getFallbackCharset());
        model.setCharset(StandardCharsets.ISO_8859_1);
        DataSource source = (DataSource) model.findByName("A.java", "p").get(0);
        // The model's ISO-8859-1 now decodes the umlaut correctly, so the folder inherits the
        // model's charset.
        assertEquals("class A { char c = '\u00e4'; }", CodeLines.join(CodeLines.read(source.openReader()), "\n"));
        folder.setCharset(StandardCharsets.UTF_16);
        // A charset set on the folder itself wins over the inherited one.
        assertEquals(StandardCharsets.UTF_16, folder.getFallbackCharset());
    }

    @Test
    public void lastProjectIsSavedOnExitAndOpenedAtStart() throws Exception {
        File[] sources = sources();
        UserSettings.instance.setAutoOpenSave(true);
        DebugSession session = new DebugSession(null);
        Project project = session.getEditor();
        project.model.addRepository(Filesystem.forFile(sources[0]));
        File file = temp.newFile("last.bvp");
        project.write(file);
        // Added after the write, so the reopened project can only list the jar if saveOnExit saved
        // it.
        project.model.addRepository(Filesystem.forFile(sources[1]));
        ProjectActions.saveOnExit(session, null);

        DebugSession next = new DebugSession(null);
        List<Object> fired = new ArrayList<>();
        next.addPropertyListener(event -> fired.add(event.getPropertyName()));
        ProjectActions.openLastProject(next);
        // Opening the last project fires exactly one property change, named project.
        assertEquals(List.of("project"), fired);
        assertEquals(project.model.getRepositories(), next.getEditor().model.getRepositories());
    }
}
