/*
 * Tests source-code breakpoints in two ways. The first test toggles breakpoints from a
 * SourceCodeView of p/Loop.java. It checks that the breakpoint model, the editor's annotation and
 * the BreakpointsTab table stay in step when a breakpoint is added, toggled off, and deleted from
 * the tab. The second test writes a project with two breakpoints to a file and reads it back. It
 * then reads a hand-written file in a shorter layout, which restores the repository but no
 * breakpoints.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BreakpointsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** A folder with Main.java and p/Loop.java. */
    private Repository sources() throws Exception {
        File folder = temp.newFolder("src");
        new File(folder, "p").mkdir();
        Files.write(new File(folder, "Main.java").toPath(), "class Main {\n}\n".getBytes());
        Files.write(new File(folder, "p/Loop.java").toPath(), "package p;\nclass Loop {\n  void run() {\n  }\n}\n".getBytes());
        return Filesystem.forFile(folder);
    }

    @Test
    public void toggleSetsAndRemovesABreakpointAndItsMark() throws Exception {
        DebugSession session = new DebugSession(null);
        Repository folder = sources();
        session.getEditor().model.addRepository(folder);
        DataSource source = folder.findSource("Loop.java", "p");
        BreakpointManager breakpoints = session.getEditor().breakpointModel;
        SourceCodeView view = new SourceCodeView(source, session);
        BreakpointsTab tab = new BreakpointsTab(session);

        view.editor.setLine(2);
        view.breakpointEditor.toggleAction.actionPerformed(null);
        List<SourceCodeBreakpoint> list = breakpoints.getBreakpoints();
        assertEquals(1, list.size());
        assertEquals(source, list.get(0).getDataSource());
        assertEquals(3, list.get(0).getLineNumber());
        assertTrue(view.editor.model.hasAnnotation(2, "breakpoint"));
        // The tab shows each breakpoint as its file name and 1-based line number.
        assertEquals("Loop.java:3", BreakpointsTab.getTable(tab).getValueAt(0, 0));

        // Toggling the same editor line again removes the breakpoint, its mark and its table row.
        view.breakpointEditor.toggleLine(2);
        assertEquals(0, breakpoints.getBreakpoints().size());
        assertFalse(view.editor.model.hasAnnotations(2));
        assertEquals(0, BreakpointsTab.getTable(tab).getRowCount());

        view.breakpointEditor.toggleLine(3);
        BreakpointsTab.getTable(tab).setRowSelectionInterval(0, 0);
        tab.getAction(EditorActions.DELETE).actionPerformed(null);
        assertEquals(0, breakpoints.getBreakpoints().size());
        assertFalse(view.editor.model.hasAnnotations(3));
    }

    @Test
    public void breakpointsAreKeptInTheProjectFile() throws Exception {
        Project project = Project.createDefault();
        Repository folder = sources();
        project.model.addRepository(folder);
        project.breakpointModel.createBreakpoint(folder.findSource("Loop.java", "p"), 3);
        project.breakpointModel.createBreakpoint(folder.findSource("Main.java", ""), 1);
        File file = temp.newFile("p.bvp");
        project.write(file);

        List<SourceCodeBreakpoint> read = Project.read(file).breakpointModel.getBreakpoints();
        // The breakpoints read back must equal the written ones in the same order and still
        // resolve to the same data source.
        assertEquals(project.breakpointModel.getBreakpoints(), read);
        assertEquals(folder.findSource("Loop.java", "p"), read.get(0).getDataSource());
        assertEquals(3, read.get(0).getLineNumber());

        // Overwrites the file with a shorter layout: a repository count of one and the folder
        // path. Reading it must restore that repository and no breakpoints.
        Files.write(file.toPath(), ("\n1\n" + folder.getPath() + "\n\n").getBytes());
        Project old = Project.read(file);
        assertEquals(List.of(folder), old.model.getRepositories());
        assertEquals(0, old.breakpointModel.getBreakpoints().size());
    }
}
