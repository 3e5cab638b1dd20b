/*
 * Compiles and launches small programs under the debugger and checks what the threads view and the
 * agent report. One test stops a two-thread program inside the worker's body and again after the
 * join, and at each stop compares the group/thread entries that the view lists. The other test
 * terminates a program first and expects a request for thread-start events to throw
 * DebuggeeDiedException. Every read of the view's tree model and the attach itself run on the
 * Swing event thread through invokeAndWait.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavan.mirror.DebuggeeDiedException;

import de.ralrotra.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The threads view follows a thread of a launched program from its start to
 * its end, through the real agent.
 */
public class ThreadTreeTest {

    @BeforeClass
    public static void freeLicense() throws Exception {
        // Gives these tests a fresh, empty preferences directory.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
        Utils.createDefaultLicense();
    }

    /** The threads of the tree as "group/thread". */
    private static List<String> threads(final ThreadTreeView view) throws Exception {
        final List<String> names = new ArrayList<String>();
        // invokeAndWait blocks until the walk ends, so the list is complete when it is returned.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The root's first child is taken as the top thread group; the depth-first walk
                // visits it and everything below it.
                Enumeration e = ((ThreadGroupData) view.treeModel.getChild(view.treeModel.getRoot(), 0)).depthFirstEnumeration();
                while (e.hasMoreElements()) {
                    Object node = e.nextElement();
                    if (node instanceof ThreadNode) {
                        // Each entry uses the thread's direct parent group, so a thread in a
                        // nested group shows that group's name.
                        names.add(((ThreadGroupData) ((ThreadNode) node).getParent()).name + "/" + ((ThreadNode) node).name);
                    }
                }
            }
        });
        return names;
    }

    @Test
    public void followsAThreadFromItsStartToItsEnd() throws Exception {
        File dir = BreakpointHitTest.compile("Work", "public class Work {\n"
                + "    public static void main(String[] args) throws Exception {\n"
                + "        Thread worker = new Thread(Work::work, \"worker\");\n"
                + "        worker.start();\n"
                + "        worker.join();\n"
                + "        System.out.println(\"joined\");\n"
                + "    }\n"
                + "    static void work() {\n"
                + "        System.out.println(\"working\");\n"
                + "    }\n"
                + "}\n");
        DirectoryRepository sources = new DirectoryRepository(dir);
        BreakpointManager breakpoints = new BreakpointManager(new ProjectModel());
        breakpoints.createBreakpoint(sources.findSource("Work.java", ""), 9);
        breakpoints.createBreakpoint(sources.findSource("Work.java", ""), 6);
        List list = breakpoints.getBreakpoints();
        int[] working = BreakpointHitTest.countHits((Breakpoint) list.get(0));
        // The two counters assume the breakpoint list keeps creation order, working first and
        // joined second.
        int[] joined = BreakpointHitTest.countHits((Breakpoint) list.get(1));

        final Debuggee debuggee = BreakpointHitTest.launch(dir, "Work");
        breakpoints.setVirtualMachine(debuggee);
        final ThreadTreeView view = new ThreadTreeView(new DebugSession(null));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The view is attached on the event thread, where its tree is read.
                view.attach(debuggee);
            }
        });
        // At this point the worker has not been created, so only main is listed.
        assertTrue(threads(view).toString(), threads(view).contains("main/main"));
        assertFalse(threads(view).contains("main/worker"));

        ExecutionControl control = debuggee.getExecutionControl();
        // Stopped inside work, the worker is alive and listed next to main.
        BreakpointHitTest.runToHit(control, working, 1);
        assertTrue(threads(view).toString(), threads(view).contains("main/worker"));
        assertTrue(threads(view).contains("main/main"));

        BreakpointHitTest.runToHit(control, joined, 1);
        // After the join returns the worker has ended, so its entry is gone while main stays.
        assertFalse(threads(view).toString(), threads(view).contains("main/worker"));
        assertTrue(threads(view).contains("main/main"));
        // Each test launches its own program, so this one ends it here.
        debuggee.terminate();
        LocalSocketConnectorTest.awaitDeath(debuggee);
    }

    @Test
    public void askingADeadProgramForItsThreadsFails() throws Exception {
        File dir = BreakpointHitTest.compile("Empty", "public class Empty {\n"
                + "    public static void main(String[] args) {\n"
                + "    }\n"
                + "}\n");
        Debuggee debuggee = BreakpointHitTest.launch(dir, "Empty");
        debuggee.terminate();
        LocalSocketConnectorTest.awaitDeath(debuggee);
        try {
            // Any answer here counts as failure; only DebuggeeDiedException passes.
            debuggee.getEventRequestFactory().createThreadStartRequest();
            fail("asked");
        } catch (DebuggeeDiedException e) {
            // the debuggee is gone
        }
    }
}
