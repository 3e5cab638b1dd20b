package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.ralrotra.utils.Utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Breakpoints installed in a launched program through the real agent: hits, and
 * the class-prepare path for a class that is loaded later.
 */
public class BreakpointHitTest {

    @BeforeClass
    public static void freeLicense() throws Exception {
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
        Utils.createDefaultLicense();
    }

    /**
     * Resumes the debuggee whenever it is suspended, as the session does, until
     * the breakpoint has been reached the given number of times.
     */
    static void runToHit(EventRequest control, int[] hits, int count) throws Exception {
        for (int i = 0; i < 200 && hits[0] < count; i++) {
            if (control.getSuspendPolicy().equals(ResumeState.RESUMABLE)) {
                // the breakpoints install or take their hits on the event thread
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                    }
                });
                if (hits[0] < count) {
                    control.stop();
                }
            }
            Thread.sleep(50);
        }
        assertEquals(count, hits[0]);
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

    @Test
    public void launchedProgramStopsAtItsBreakpoints() throws Exception {
        File dir = Files.createTempDirectory("loop").toFile();
        Files.writeString(new File(dir, "Loop.java").toPath(), "public class Loop {\n"
                + "    public static void main(String[] args) throws Exception {\n"
                + "        for (int i = 0; i < 100; i++) {\n"
                + "            step(i);\n"
                + "            if (i == 2) Later.run();\n"
                + "            Thread.sleep(20);\n"
                + "        }\n"
                + "    }\n"
                + "    static void step(int i) {\n"
                + "        System.out.println(\"step \" + i);\n"
                + "    }\n"
                + "}\n");
        Files.writeString(new File(dir, "Later.java").toPath(), "class Later {\n"
                + "    static void run() {\n"
                + "        System.out.println(\"later\");\n"
                + "    }\n"
                + "}\n");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.getPath(),
                new File(dir, "Loop.java").getPath(), new File(dir, "Later.java").getPath()));
        DirectoryRepository sources = new DirectoryRepository(dir);
        BreakpointManager breakpoints = new BreakpointManager(new ProjectModel());
        breakpoints.createBreakpoint(sources.getNodeIn("Loop.java", ""), 10);
        breakpoints.createBreakpoint(sources.getNodeIn("Later.java", ""), 3);
        List list = breakpoints.getBreakpoints();
        int[] stepHits = countHits((Document) list.get(0));
        int[] laterHits = countHits((Document) list.get(1));

        LocalSocketConnector connector = new LocalSocketConnector();
        Map arguments = connector.getArguments();
        ((FpClosure2) arguments.get("main")).setValue("Loop");
        ((FpClosure2) arguments.get("classpath")).setValue(dir.getPath());
        Debuggee debuggee = connector.launch(arguments);
        breakpoints.setVirtualMachine(debuggee);
        EventRequest control = debuggee.getEventRequest();
        for (int i = 1; i <= 3; i++) {
            runToHit(control, stepHits, i);
            assertEquals("main", ((Document) list.get(0)).getModel().getName());
            assertEquals(ResumeState.RESUMABLE, control.getSuspendPolicy());
        }
        runToHit(control, laterHits, 1);
        assertEquals(3, stepHits[0]);
        debuggee.terminate();
        LocalSocketConnectorTest.awaitDeath(debuggee);
    }
}
