package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.ralrotra.utils.Utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The threads view follows a thread of a launched program from its start to
 * its end, through the real agent.
 */
public class ThreadTreeTest {

    @BeforeClass
    public static void freeLicense() throws Exception {
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
        Utils.createDefaultLicense();
    }

    /** Resumes the debuggee whenever it is suspended until the breakpoint has been reached. */
    private static void runToHit(EventRequest control, int[] hits) throws Exception {
        for (int i = 0; i < 200 && hits[0] == 0; i++) {
            if (control.getSuspendPolicy().equals(ResumeState.RESUMABLE)) {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                    }
                });
                if (hits[0] == 0) {
                    control.stop();
                }
            }
            Thread.sleep(50);
        }
        assertEquals(1, hits[0]);
    }

    private static int[] countHits(Document breakpoint) {
        final int[] hits = new int[1];
        breakpoint.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                if (event.getNewValue() != null) {
                    hits[0]++;
                }
            }
        });
        return hits;
    }

    /** The threads of the tree as "group/thread". */
    private static List<String> threads(final ThreadTreeView view) throws Exception {
        final List<String> names = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Enumeration e = ((ThreadGroupData) view.treeModel.getChild(view.treeModel.getRoot(), 0)).depthFirstEnumeration();
                while (e.hasMoreElements()) {
                    Object node = e.nextElement();
                    if (node instanceof ThreadNode) {
                        names.add(((ThreadGroupData) ((ThreadNode) node).getParent()).name + "/" + ((ThreadNode) node).name);
                    }
                }
            }
        });
        return names;
    }

    @Test
    public void followsAThreadFromItsStartToItsEnd() throws Exception {
        File dir = Files.createTempDirectory("work").toFile();
        Files.writeString(new File(dir, "Work.java").toPath(), "public class Work {\n"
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
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.getPath(),
                new File(dir, "Work.java").getPath()));
        DirectoryRepository sources = new DirectoryRepository(dir);
        BreakpointManager breakpoints = new BreakpointManager(new ProjectModel());
        breakpoints.createBreakpoint(sources.getNodeIn("Work.java", ""), 9);
        breakpoints.createBreakpoint(sources.getNodeIn("Work.java", ""), 6);
        List list = breakpoints.getBreakpoints();
        int[] working = countHits((Document) list.get(0));
        int[] joined = countHits((Document) list.get(1));

        LocalSocketConnector connector = new LocalSocketConnector();
        Map arguments = connector.getArguments();
        ((FpClosure2) arguments.get("main")).setValue("Work");
        ((FpClosure2) arguments.get("classpath")).setValue(dir.getPath());
        final Debuggee debuggee = connector.launch(arguments);
        breakpoints.setVirtualMachine(debuggee);
        final ThreadTreeView view = new ThreadTreeView(new DebugSession(null));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                view.attach(debuggee);
            }
        });
        assertTrue(threads(view).toString(), threads(view).contains("main/main"));
        assertFalse(threads(view).contains("main/worker"));

        EventRequest control = debuggee.getEventRequest();
        runToHit(control, working);
        assertTrue(threads(view).toString(), threads(view).contains("main/worker"));
        assertTrue(threads(view).contains("main/main"));

        runToHit(control, joined);
        assertFalse(threads(view).toString(), threads(view).contains("main/worker"));
        assertTrue(threads(view).contains("main/main"));
        debuggee.terminate();
        LocalSocketConnectorTest.awaitDeath(debuggee);
    }
}
