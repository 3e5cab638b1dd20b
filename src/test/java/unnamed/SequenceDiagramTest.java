package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.ralrotra.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sequence diagram of a thread through the real agent: a recorder for the
 * thread stopped at a breakpoint, with roles from the top frames and a dropped
 * class, records the calls of the next loop pass and the diagram draws them.
 */
public class SequenceDiagramTest {

    @BeforeClass
    public static void freeLicense() throws Exception {
        // The property takes effect only if nothing in this JVM has read user preferences yet, so
        // it is set before the licence is created, and each run starts from an empty temporary
        // folder.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
        Utils.createDefaultLicense();
    }

    private Debuggee debuggee;
    /**
     * hits[0] is the breakpoint's hit count, kept by the counter from countHits.
     */
    private int[] hits;
    private Breakpoint breakpoint;
    private SequenceDiagramView view;

    /** The program: a loop in main that calls Helper and Other. */
    private static final String LOOP = "public class Loop {\n"
            + "    public static void main(String[] args) throws Exception {\n"
            + "        for (int i = 0; i < 100; i++) {\n"
            + "            int j = Helper.twice(i);\n"
            + "            Other.noise(j);\n"
            + "            try {\n"
            + "                Helper.fail();\n"
            + "            } catch (IllegalStateException e) {\n"
            + "            }\n"
            + "            Thread.sleep(20);\n"
            + "        }\n"
            + "    }\n"
            + "}\n"
            + "class Helper {\n"
            + "    static int twice(int i) {\n"
            + "        return Other.add(i, i);\n"
            + "    }\n"
            + "    static void fail() {\n"
            + "        throw new IllegalStateException();\n"
            + "    }\n"
            + "}\n"
            + "class Other {\n"
            + "    static int add(int a, int b) {\n"
            + "        return a + b;\n"
            + "    }\n"
            + "    static void noise(int i) {\n"
            + "        add(i, 1);\n"
            + "    }\n"
            + "}\n";

    /**
     * Launches a program with a breakpoint and runs it to the second hit, when
     * the classes of the loop have been loaded.
     */
    private void launchToHit(String program, int line) throws Exception {
        File dir = BreakpointHitTest.compile("Loop", program);
        DirectoryRepository sources = new DirectoryRepository(dir);
        BreakpointManager breakpoints = new BreakpointManager(new ProjectModel());
        // The breakpoint is created before the launch and is handed the debuggee only afterwards,
        // at setVirtualMachine.
        breakpoints.createBreakpoint(sources.findSource("Loop.java", ""), line);
        breakpoint = (Breakpoint) breakpoints.getBreakpoints().get(0);
        hits = BreakpointHitTest.countHits(breakpoint);
        debuggee = BreakpointHitTest.launch(dir, "Loop");
        breakpoints.setVirtualMachine(debuggee);
        runToHit(2);
    }

    /**
     * Resumes the debuggee whenever it is suspended, as the session does, until
     * the breakpoint has been reached the given number of times.
     * @return how many times the debuggee has been resumed
     */
    private int runToHit(int count) throws Exception {
        int resumes = 0;
        ExecutionControl control = debuggee.getExecutionControl();
        // At most 4000 rounds of about 5 ms, some 20 seconds plus the waits; a count still
        // unreached then fails the assertion below.
        for (int i = 0; i < 4000 && hits[0] < count; i++) {
            if (control.getResumeState().equals(ResumeState.RESUMABLE)) {
                // the hits and the recorded steps are handled on the event thread
                SwingUtilities.invokeAndWait(new Runnable() {
                    // Empty on purpose: invokeAndWait returns only after the events queued before
                    // it have run, so hits[0] is up to date.
                    public void run() {
                    }
                });
                // Checked again after the flush, so the debuggee is not resumed past a hit it has
                // just reached.
                if (hits[0] < count) {
                    control.resume();
                    resumes++;
                }
            }
            Thread.sleep(5);
        }
        assertEquals(count, hits[0]);
        return resumes;
    }

    /**
     * Opens the diagram of main with the top frames' classes and objects, and the
     * given class, as roles.
     */
    private void openWithRoles(final String className) throws Exception {
        // Runnable.run cannot throw checked exceptions, so they are wrapped; invokeAndWait
        // rethrows them in an InvocationTargetException and the test fails.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    view = new SequenceDiagramView(breakpoint.getHitThread(), null);
                    view.includeTopFrames();
                    ElementList helper = new ElementList();
                    for (Iterator i = debuggee.getLoadedClasses().iterator(); i.hasNext();) {
                        ReferenceType type = (ReferenceType) i.next();
                        // Names are compared in full, so only the class called exactly className
                        // becomes a role.
                        if (type.getName().equals(className)) {
                            helper.add(ElementFactory.newPresentation(type));
                        }
                    }
                    assertTrue(view.addRoles(helper));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Returns the names on the role buttons.
     */
    private String roleButtons() {
        String names = "";
        for (int i = 0; i < view.rolePanel.getComponentCount(); i++) {
            // Every component of the role panel is taken for a JButton; names come in panel order,
            // e.g. "Loop, Helper".
            names += (i > 0 ? ", " : "") + ((javax.swing.JButton) view.rolePanel.getComponent(i)).getText();
        }
        return names;
    }

    /**
     * Returns the recorded steps as "kind source>target caption", the classes
     * and objects that are not roles as "-".
     */
    private List steps() {
        List steps = new ArrayList();
        for (int i = 0; i < view.model.getResultCount(); i++) {
            ItemEvent event = view.model.getItem(i);
            // Without a caption the step ends after the roles; a call from the rest of the program
            // into main reads "call ->Loop main".
            steps.add(Templates.describeKind(event) + " " + name(event.getSource()) + ">" + name(event.getDestination())
                    + (event.getCaption() != null ? " " + event.getCaption() : ""));
        }
        return steps;
    }

    private String name(Pointer role) {
        return role == null ? "-" : ((ReferenceTypeMirror) role).getName();
    }

    @After
    public void close() throws Exception {
        // view is null when the test has already detached it itself.
        if (view != null) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    view.detach();
                }
            });
        }
        if (debuggee != null) {
            debuggee.terminate();
            LocalSocketConnectorTest.awaitDeath(debuggee);
        }
    }

    @Test
    public void callsAndReturnsOfALoopPassReachTheDiagram() throws Exception {
        launchToHit(LOOP, 4);
        openWithRoles("Helper");
        assertEquals("Loop, Helper", roleButtons());
        // the frame of main, from the rest of the program
        assertEquals("[call ->Loop main]", steps().toString());
        // One drawn event more than the single recorded step; the same difference holds after the
        // pass.
        assertEquals(2, view.system.rewindEvents.size());

        // Hit 3 ends exactly one loop pass, whose calls follow main's frame.
        runToHit(3);
        List steps = steps();
        // Index 0 is main's frame, 1 to 4 the twice call with its nested add and both returns, 5
        // and 6 the noise call and its return, 7 the fail call.
        assertEquals("call Loop>Helper twice", steps.get(1));
        assertEquals("call Helper>Other add", steps.get(2));
        // The trailing space requires a caption after the roles.
        assertTrue(steps.toString(), steps.get(3).toString().startsWith("return Other>Helper "));
        assertTrue(steps.get(4).toString().startsWith("return Helper>Loop "));
        assertEquals("call Loop>Helper fail", steps.get(7));
        // the exception leaves fail for main
        int thrown = steps.indexOf("call Loop>Helper fail");
        String exit = null;
        // The last matching exception step after the fail call is kept.
        for (int i = thrown + 1; i < steps.size(); i++) {
            if (steps.get(i).toString().startsWith("exception Helper>Loop")) {
                exit = steps.get(i).toString();
            }
        }
        assertTrue(steps.toString(), exit != null && exit.contains("IllegalStateException"));
        // every step between roles, or a role and the rest of the program, is drawn
        assertEquals(1 + steps.size(), view.system.rewindEvents.size());

        // closed, the diagram's requests stop the program no more: one resume to the next hit
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                view.detach();
            }
        });
        view = null;
        assertEquals(1, runToHit(4));
    }

    @Test
    public void callsOfClassesThatAreNoRolesAreNotDrawn() throws Exception {
        launchToHit(LOOP, 4);
        openWithRoles("Helper");
        runToHit(3);
        List steps = steps();
        // Other.noise calls Other.add: neither is a role, so that call is not recorded
        int noise = steps.indexOf("call Loop>Other noise");
        assertTrue(steps.toString(), noise > 0);
        // The return comes right after the noise call: the add inside noise left nothing between
        // them.
        assertTrue(steps.toString(), steps.get(noise + 1).toString().startsWith("return Other>Loop"));
        for (Iterator i = steps.iterator(); i.hasNext();) {
            String step = (String) i.next();
            // Other only ever appears opposite Loop or Helper, so every step names one of those.
            assertTrue(steps.toString(), step.contains("Loop") || step.contains("Helper"));
        }
    }

    @Test
    public void aCollectedObjectEndsItsLifeline() throws Exception {
        launchToHit("public class Loop {\n"
                + "    public static void main(String[] args) throws Exception {\n"
                + "        for (int i = 0; i < 100; i++) {\n"
                + "            Helper helper = new Helper();\n"
                + "            helper.run();\n"
                + "            helper = null;\n"
                + "            System.gc();\n"
                + "            Thread.sleep(20);\n"
                + "        }\n"
                + "    }\n"
                + "}\n"
                + "class Helper {\n"
                + "    void run() {\n"
                + "        System.out.println(\"run\");\n"
                + "    }\n"
                + "}\n", 14);
        // the top frames: the helper object and Loop
        openWithRoles("Loop");
        // The object role reads "#", a number and ":Helper", ahead of the class role Loop.
        assertTrue(roleButtons(), roleButtons().matches("#\\d+:Helper, Loop"));
        // Between hits 2 and 3 the helper of hit 2 is dropped and System.gc called; as System.gc
        // is only a request, the single destroy step relies on the collection happening in that
        // pass.
        runToHit(3);
        int destroys = 0;
        for (Iterator i = view.system.rewindEvents.iterator(); i.hasNext();) {
            if (i.next() instanceof DestroyStep) {
                destroys++;
            }
        }
        assertEquals(steps().toString(), 1, destroys);
    }
}
