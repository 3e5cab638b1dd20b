package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beltavan.code.dynamic.pane.JDynamicCodePane;

import de.ralrotra.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Stepping through the real agent and filter libraries: a step controller for
 * the thread stopped at a breakpoint, in each mode, and the licence check of
 * the filter libraries.
 */
public class StepControllerTest {

    @BeforeClass
    public static void freeLicense() throws Exception {
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
        Utils.createDefaultLicense();
    }

    /**
     * Line numbers the tests rely on: 4 calls step, 5 sleeps, 3 holds the loop's increment and
     * test, 9 is the first line of step, 11 its closing brace, 13 the body of twice.
     */
    private static File compileLoop() throws Exception {
        return BreakpointHitTest.compile("Loop", "public class Loop {\n"
                + "    public static void main(String[] args) throws Exception {\n"
                + "        for (int i = 0; i < 100; i++) {\n"
                + "            step(i);\n"
                + "            Thread.sleep(20);\n"
                + "        }\n"
                + "    }\n"
                + "    static void step(int i) {\n"
                + "        int j = twice(i);\n"
                + "        System.out.println(\"step \" + j);\n"
                + "    }\n"
                + "    static int twice(int i) {\n"
                + "        return 2 * i;\n"
                + "    }\n"
                + "}\n");
    }

    private Debuggee debuggee;
    private Breakpoint breakpoint;
    private int[] hits;
    /** The step events of the request, or the stops that the code view keeps. */
    private final int[] steps = new int[1];

    /**
     * Continues the debuggee once, as F5 does, and resumes it again after the
     * events that do not stop it (method entries and exits), as the session does,
     * until it stops at a step of the request or a breakpoint hit.
     * @param thread the thread, <code>null</code> for the thread of the breakpoint hit
     * @return "method:line" of the thread's top frame, with " hit" for a breakpoint hit
     */
    private String continueToStop(ThreadReference thread) throws Exception {
        ExecutionControl control = debuggee.getExecutionControl();
        int stepsBefore = steps[0];
        int hitsBefore = hits[0];
        control.resume();
        // At most 400 rounds of 25 ms, about 10 seconds, before the test fails with no stop.
        for (int i = 0; i < 400; i++) {
            Thread.sleep(25);
            if (control.getResumeState().equals(ResumeState.RESUMABLE)) {
                // the breakpoints take their hits on the event dispatch thread
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                    }
                });
                if (steps[0] != stepsBefore || hits[0] != hitsBefore) {
                    // A stop has to count as a step or as a hit, never both.
                    assertEquals("one stop", 1, steps[0] - stepsBefore + hits[0] - hitsBefore);
                    // Without a thread the stop is read from the thread of the breakpoint hit.
                    SourceLocation location = (thread != null ? thread : breakpoint.getHitThread()).getFrame(0).getLocation();
                    return location.getMethod().getMethodName() + ":" + location.getLineNumber()
                            + (hits[0] != hitsBefore ? " hit" : "");
                }
                control.resume();
            }
        }
        throw new AssertionError("no stop");
    }

    /**
     * Launches the program with a breakpoint at the first line of step and runs
     * it to the first hit.
     * @return the source folder of the program
     */
    private DirectoryRepository launchToHit() throws Exception {
        File dir = compileLoop();
        DirectoryRepository sources = new DirectoryRepository(dir);
        BreakpointManager breakpoints = new BreakpointManager(new ProjectModel());
        breakpoints.createBreakpoint(sources.findSource("Loop.java", ""), 9);
        breakpoint = (Breakpoint) breakpoints.getBreakpoints().get(0);
        hits = BreakpointHitTest.countHits(breakpoint);
        debuggee = BreakpointHitTest.launch(dir, "Loop");
        breakpoints.setVirtualMachine(debuggee);
        // The first stop must be the hit itself, before any step request exists.
        assertEquals("step:9 hit", continueToStop(null));
        return sources;
    }

    @Test
    public void stepsOverIntoAndOutFromABreakpoint() throws Exception {
        launchToHit();
        ThreadReference thread = breakpoint.getHitThread();
        assertEquals("main", thread.getName());

        // Only events of this request are counted, so events of other requests are never taken for
        // stops.
        final DebuggeeRequest stepRequest = debuggee.getEventRequestFactory().createStepRequest(thread);
        debuggee.getEvents().addStepListener(new StepListener() {
            public void onStep(StepEvent event) {
                if (event.matches(stepRequest)) {
                    steps[0]++;
                }
            }
        });
        StepController controller = new StepController(debuggee, thread, stepRequest);

        // over: line by line through the method, back into main; a breakpoint in a call stops,
        // and the step goes on after the call
        stepRequest.enable();
        controller.stepOver();
        assertEquals("step:10", continueToStop(thread));
        assertEquals("step:11", continueToStop(thread));
        // the call of step is the last instruction of line 4
        assertEquals("main:5", continueToStop(thread));
        assertEquals("main:3", continueToStop(thread));
        assertEquals("main:4", continueToStop(thread));
        assertEquals("step:9 hit", continueToStop(thread));
        assertEquals("main:5", continueToStop(thread));
        assertEquals("main:3", continueToStop(thread));
        assertEquals("main:4", continueToStop(thread));
        assertEquals("step:9 hit", continueToStop(thread));

        // into, chosen inside the call that step over left: the first line of the called method
        controller.stepInto();
        assertEquals("twice:13", continueToStop(thread));

        // out: the line of the caller, then its caller
        controller.stepOut();
        assertEquals("step:9", continueToStop(thread));
        assertEquals("main:5", continueToStop(thread));

        // no mode: to the next breakpoint hit
        controller.stepInto();
        // With the request disabled only the breakpoint can stop the thread.
        stepRequest.disable();
        assertEquals("step:9 hit", continueToStop(thread));

        // Listeners go before the request is deleted, and both before the debuggee is terminated.
        controller.removeListeners();
        stepRequest.delete();
        debuggee.terminate();
        LocalSocketConnectorTest.awaitDeath(debuggee);
    }

    /**
     * Continues as the session does: resumes again after every stop for which
     * no view called the reset handler, until one did or a breakpoint was hit.
     * @return "method:line" of the thread's state in the code view
     */
    private String continueInView(final ThreadState state) throws Exception {
        ExecutionControl control = debuggee.getExecutionControl();
        int resetsBefore = steps[0];
        int hitsBefore = hits[0];
        control.resume();
        for (int i = 0; i < 400; i++) {
            Thread.sleep(25);
            if (control.getResumeState().equals(ResumeState.RESUMABLE)) {
                // the hits, the resets and the view's reload come on the event dispatch thread
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                    }
                });
                if (steps[0] != resetsBefore || hits[0] != hitsBefore) {
                    // the view marks the thread running at the continue and reloads it at the stop
                    final Frame2[] frame = new Frame2[1];
                    // Up to 100 tries about 10 ms apart; a frame still missing after them fails
                    // the next line.
                    for (int j = 0; j < 100 && frame[0] == null; j++) {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                // The frame is taken only once the view has marked the thread
                                // suspended again.
                                if (state.isSuspended()) {
                                    frame[0] = state.getCurrentFrame();
                                }
                            }
                        });
                        Thread.sleep(10);
                    }
                    SourceLocation location = frame[0].getLocation();
                    return location.getMethod().getMethodName() + ":" + location.getLineNumber()
                            + (hits[0] != hitsBefore ? " hit" : "");
                }
                control.resume();
            }
        }
        throw new AssertionError("no stop");
    }

    private static void click(final AbstractButton button) throws Exception {
        // doClick fires the button's listeners, so it runs on the event dispatch thread like a
        // user's click.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    @Test
    public void stepTogglesOfTheCodeViewStepTheThread() throws Exception {
        final ProjectModel project = new ProjectModel();
        project.addRepository(launchToHit());
        final JDynamicCodePane[] pane = new JDynamicCodePane[1];
        // The hub and the pane are built on the event dispatch thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // the reset handler counts the stops that the view keeps
                ServiceHub hub = new ServiceHub(project, new ResetHandler() {
                    public void reset() {
                        steps[0]++;
                    }
                });
                pane[0] = new JDynamicCodePane(hub.threadModel(breakpoint.getHitThread(), null), SyntaxTokenizer.INSTANCE);
            }
        });
        ThreadState state = ((ThreadModel) pane[0].model).state;

        click(pane[0].stepOverButton);
        assertTrue(pane[0].stepOverButton.isSelected());
        assertEquals("step:10", continueInView(state));
        assertEquals("step:11", continueInView(state));
        assertEquals("main:5", continueInView(state));
        assertEquals("main:3", continueInView(state));
        assertEquals("main:4", continueInView(state));

        click(pane[0].stepInButton);
        assertTrue(pane[0].stepInButton.isSelected());
        // The toggles exclude each other: choosing step in clears step over.
        assertFalse(pane[0].stepOverButton.isSelected());
        // the first instruction of step holds the breakpoint: one stop, hit and step
        assertEquals("step:9 hit", continueInView(state));
        assertEquals("twice:13", continueInView(state));

        click(pane[0].stepOutButton);
        assertEquals("step:9", continueInView(state));

        // A second click clears step out, so the thread runs on to the next hit.
        click(pane[0].stepOutButton);
        assertFalse(pane[0].stepOutButton.isSelected());
        assertEquals("step:9 hit", continueInView(state));

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The pane is disposed before its model.
                pane[0].dispose();
                ((ThreadModel) pane[0].model).dispose();
            }
        });
        debuggee.terminate();
        LocalSocketConnectorTest.awaitDeath(debuggee);
    }

    @Test
    public void filterLibraryLoadsWithTheFreeLicence() throws Exception {
        // No breakpoint here: the program keeps running while the filters load.
        debuggee = BreakpointHitTest.launch(compileLoop(), "Loop");
        MirrorFactory context = debuggee.getFilterContext();
        byte[] bytes = debuggee.getNatives().readResource("FieldEventFilter");
        Filter filter = context.loadFilter("FieldEventFilter", bytes, Arrays.asList("addObject", "removeObject"), "VV");
        assertNotNull(filter.lookup("addObject"));
        // Loading again under the same name and bytes returns the first filter.
        assertSame(filter, context.loadFilter("FieldEventFilter", bytes, Arrays.asList("addObject", "removeObject"), "VV"));
        assertNotNull(new ObjectAddFilter(debuggee).getBinding());
        // With the licence present the debuggee survives each binding.
        assertTrue(debuggee.getExecutionControl().isAlive());
        MethodFilterRequest methods = context.newMethodFilter();
        assertNotNull(methods.getBinding());
        assertTrue(debuggee.getExecutionControl().isAlive());
        debuggee.terminate();
        LocalSocketConnectorTest.awaitDeath(debuggee);
    }

    @Test
    public void filterLibraryEndsTheDebuggeeWithoutLicence() throws Exception {
        debuggee = BreakpointHitTest.launch(compileLoop(), "Loop");
        // Without a licence the debuggee has to end; the test passes only once it has died.
        Utils.resetLicense();
        try {
            new MethodFilterRequest(debuggee);
        } catch (Exception e) {
            // the debuggee may die before the binding
        } finally {
            // Restored in finally, so later tests in this JVM find a licence.
            Utils.createDefaultLicense();
        }
        LocalSocketConnectorTest.awaitDeath(debuggee);
    }
}
