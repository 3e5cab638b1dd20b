package unnamed;

import static org.junit.Assert.assertEquals;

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
    static void runToHit(ExecutionControl control, int[] hits, int count) throws Exception {
        for (int i = 0; i < 200 && hits[0] < count; i++) {
            if (control.getResumeState().equals(ResumeState.RESUMABLE)) {
                // the breakpoints install or take their hits on the event thread
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                    }
                });
                if (hits[0] < count) {
                    control.resume();
                }
            }
            Thread.sleep(50);
        }
        assertEquals(count, hits[0]);
    }

    /** Counts the times the breakpoint is reached. */
    static int[] countHits(Breakpoint breakpoint) {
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

    /**
     * Writes the classes of a program, each given by its name and its text, to
     * a new folder and compiles them with debug information.
     * @return the folder
     */
    static File compile(String... namesAndTexts) throws Exception {
        File dir = Files.createTempDirectory("program").toFile();
        String[] arguments = new String[3 + namesAndTexts.length / 2];
        arguments[0] = "-g";
        arguments[1] = "-d";
        arguments[2] = dir.getPath();
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            File file = new File(dir, namesAndTexts[i] + ".java");
            Files.writeString(file.toPath(), namesAndTexts[i + 1]);
            arguments[3 + i / 2] = file.getPath();
        }
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, arguments));
        return dir;
    }

    /** Launches the main class of a compiled program through the local socket connector. */
    static Debuggee launch(File dir, String main) throws Exception {
        LocalSocketConnector connector = new LocalSocketConnector();
        Map arguments = connector.getArguments();
        ((StringArgument) arguments.get("main")).setValue(main);
        ((StringArgument) arguments.get("classpath")).setValue(dir.getPath());
        return connector.launch(arguments);
    }

    @Test
    public void launchedProgramStopsAtItsBreakpoints() throws Exception {
        File dir = compile("Loop", "public class Loop {\n"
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
                + "}\n", "Later", "class Later {\n"
                + "    static void run() {\n"
                + "        System.out.println(\"later\");\n"
                + "    }\n"
                + "}\n");
        DirectoryRepository sources = new DirectoryRepository(dir);
        BreakpointManager breakpoints = new BreakpointManager(new ProjectModel());
        breakpoints.createBreakpoint(sources.findSource("Loop.java", ""), 10);
        breakpoints.createBreakpoint(sources.findSource("Later.java", ""), 3);
        List list = breakpoints.getBreakpoints();
        int[] stepHits = countHits((Breakpoint) list.get(0));
        int[] laterHits = countHits((Breakpoint) list.get(1));

        Debuggee debuggee = launch(dir, "Loop");
        breakpoints.setVirtualMachine(debuggee);
        ExecutionControl control = debuggee.getExecutionControl();
        for (int i = 1; i <= 3; i++) {
            runToHit(control, stepHits, i);
            assertEquals("main", ((Breakpoint) list.get(0)).getHitThread().getName());
            assertEquals(ResumeState.RESUMABLE, control.getResumeState());
        }
        runToHit(control, laterHits, 1);
        assertEquals(3, stepHits[0]);
        debuggee.terminate();
        LocalSocketConnectorTest.awaitDeath(debuggee);
    }
}
