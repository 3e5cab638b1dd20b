package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltavan.code.dynamic.pane.JDynamicCodePane;
import com.beltavan.code.source.dynamic.model.DynamicSourceCodeModel;

import de.ralrotra.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A thread's code view at a breakpoint hit in a launched program, through the
 * real agent: frames, lines, local variables and the no-source message.
 */
public class DynamicCodeViewTest {

    /**
     * Made anew for each test by launchToHit.
     */
    private File dir;
    private Debuggee debuggee;
    private Breakpoint breakpoint;
    /**
     * Hit counter from countHits, which runToHit watches to tell how often the breakpoint was
     * reached.
     */
    private int[] hits;

    @BeforeClass
    public static void freeLicense() throws Exception {
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
        Utils.createDefaultLicense();
    }

    /**
     * Launches a program that calls step(i) in a loop, with a breakpoint in
     * step at line 10, and runs it to the first hit.
     */
    @Before
    public void launchToHit() throws Exception {
        dir = BreakpointHitTest.compile("Loop", "public class Loop {\n"
                + "    public static void main(String[] args) throws Exception {\n"
                + "        Loop loop = new Loop();\n"
                + "        for (int i = 0; i < 100; i++) {\n"
                + "            loop.step(i);\n"
                + "            Thread.sleep(20);\n"
                + "        }\n"
                + "    }\n"
                + "    void step(int i) {\n"
                + "        String s = \"step \" + i;\n"
                + "        System.out.println(s);\n"
                + "    }\n"
                + "}\n");
        BreakpointManager breakpoints = new BreakpointManager(new ProjectModel());
        breakpoints.createBreakpoint(new DirectoryRepository(dir).findSource("Loop.java", ""), 11);
        breakpoint = (Breakpoint) breakpoints.getBreakpoints().get(0);
        hits = BreakpointHitTest.countHits(breakpoint);
        debuggee = BreakpointHitTest.launch(dir, "Loop");
        // The breakpoint exists before the manager gets the debuggee, and runToHit(1) then brings
        // the program to its first hit.
        breakpoints.setVirtualMachine(debuggee);
        runToHit(1);
    }

    @After
    public void terminate() throws Exception {
        // Terminates, then waits for the process to die, so the next test's launch starts with no
        // Loop program still running.
        debuggee.terminate();
        LocalSocketConnectorTest.awaitDeath(debuggee);
    }

    /**
     * Runs the debuggee on until the breakpoint has been reached the given number of times.
     */
    private void runToHit(int count) throws Exception {
        BreakpointHitTest.runToHit(debuggee.getExecutionControl(), hits, count);
    }

    private static void onEdt(Runnable runnable) throws Exception {
        // An AssertionError thrown in the runnable returns from invokeAndWait wrapped in an
        // InvocationTargetException, which fails the test.
        SwingUtilities.invokeAndWait(runnable);
    }

    /**
     * Makes the code pane of the hit thread, on the event dispatch thread.
     */
    private JDynamicCodePane openPane(final ProjectModel project) throws Exception {
        // A one-element array carries the pane out of the anonymous runnable.
        final JDynamicCodePane[] pane = new JDynamicCodePane[1];
        onEdt(new Runnable() {
            public void run() {
                // The hub gets a reset handler that does nothing. The pane shows the thread model
                // of the thread that hit the breakpoint.
                ServiceHub hub = new ServiceHub(project, new ResetHandler() {
                    public void reset() {
                    }
                });
                pane[0] = new JDynamicCodePane(hub.threadModel(breakpoint.getHitThread(), null), SyntaxTokenizer.INSTANCE);
            }
        });
        return pane[0];
    }

    /**
     * Returns the rows of the variables table as "name = value".
     */
    private static List<String> rows(JTable table) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < table.getRowCount(); i++) {
            // Joins the name and value columns, for example "i = 0".
            rows.add(table.getValueAt(i, 0) + " = " + table.getValueAt(i, 1));
        }
        return rows;
    }

    /**
     * Returns the indexes of the lines of the shown code that have the annotation.
     */
    private static List lines(JDynamicCodePane pane, TypedName key) {
        return pane.sourceView.model.findLines(key.type);
    }

    @Test
    public void framesAndLocalsAtAHit() throws Exception {
        ProjectModel project = new ProjectModel();
        // The compiled folder is the only repository, so Loop.java is found for the frames.
        project.addRepository(new DirectoryRepository(dir));
        final JDynamicCodePane pane = openPane(project);
        final ThreadState state = ((ThreadModel) pane.model).state;
        onEdt(new Runnable() {
            public void run() {
                try {
                    assertTrue(state.isSuspended());
                    assertEquals(0, state.getCurrentFrameIndex());
                    // At least the step frame and the main frame that called it.
                    assertTrue(state.getFrameCount() >= 2);
                    assertEquals("step", state.getCurrentFrame().getLocation().getMethod().getMethodName());
                    // Frame line numbers are one-based, while lines(...) is zero-based: 11 here is
                    // index 10 below.
                    assertEquals(11, state.getCurrentFrame().getLocation().getLineNumber());
                    assertEquals("Loop.step()", pane.locationLabel.getText());
                    assertEquals(13, pane.sourceView.model.lineCount());
                    assertEquals(List.of(10), lines(pane, ThreadFrameKeys.topFrameInstructionPointerKey()));
                    List<String> rows = rows(pane.variablesTable);
                    assertEquals(rows.toString(), 3, rows.size());
                    // Three rows (this, i, s). For this, only the type suffix of the value is
                    // checked.
                    assertTrue(rows.toString(), rows.get(0).startsWith("this = ") && rows.get(0).endsWith(" : Loop"));
                    assertEquals(List.of("i = 0", "s = \"step 0\""), rows.subList(1, 3));
                    // At frame 0, top and down are disabled while up and bottom are enabled.
                    assertFalse(pane.topButton.isEnabled());
                    assertFalse(pane.downButton.isEnabled());
                    assertTrue(pane.upButton.isEnabled());
                    assertTrue(pane.bottomButton.isEnabled());
                    assertTrue(pane.openSourceButton.isEnabled());

                    // up: the caller, main, at the calling line
                    pane.upButton.doClick();
                    assertEquals(1, state.getCurrentFrameIndex());
                    assertEquals("main", state.getCurrentFrame().getLocation().getMethod().getMethodName());
                    assertEquals("Loop.main()", pane.locationLabel.getText());
                    assertEquals(List.of(4), lines(pane, ThreadFrameKeys.callStackInstructionPointerKey()));
                    assertEquals(List.of(), lines(pane, ThreadFrameKeys.topFrameInstructionPointerKey()));
                    rows = rows(pane.variablesTable);
                    assertEquals(rows.toString(), 3, rows.size());
                    assertTrue(rows.toString(), rows.get(0).startsWith("args = ") && rows.get(0).endsWith(" : java.lang.String[]"));
                    assertTrue(rows.toString(), rows.get(1).startsWith("loop = ") && rows.get(1).endsWith(" : Loop"));
                    // The locals of main in declaration order, with i still 0.
                    assertEquals("i = 0", rows.get(2));
                    assertTrue(pane.topButton.isEnabled());
                    assertTrue(pane.downButton.isEnabled());
                    assertFalse(pane.upButton.isEnabled());
                    // Bottom is disabled at frame 1, so after one step up the pane is at the last
                    // frame.
                    assertFalse(pane.bottomButton.isEnabled());

                    // top: back to the frame the thread stopped in
                    pane.topButton.doClick();
                    assertEquals(0, state.getCurrentFrameIndex());
                    assertEquals(List.of(10), lines(pane, ThreadFrameKeys.topFrameInstructionPointerKey()));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });

        // the view follows the thread to its next stop
        runToHit(2);
        onEdt(new Runnable() {
            public void run() {
                assertEquals(0, state.getCurrentFrameIndex());
                assertEquals(List.of(10), lines(pane, ThreadFrameKeys.topFrameInstructionPointerKey()));
                assertEquals("s = \"step 1\"", rows(pane.variablesTable).get(2));
                // The pane and the thread model are disposed separately.
                pane.dispose();
                ((ThreadModel) pane.model).dispose();
            }
        });
    }

    @Test
    public void frameWithoutSourceShowsTheMessage() throws Exception {
        // A project with no repository, so no source is found for Loop.
        final JDynamicCodePane pane = openPane(new ProjectModel());
        onEdt(new Runnable() {
            public void run() {
                assertEquals("Loop.step()", pane.locationLabel.getText());
                // The model holds one line, the not-found message, and the source cannot be
                // opened. The locals still come from the frame, so row 1 is i = 0.
                assertEquals(1, pane.sourceView.model.lineCount());
                assertEquals(DynamicSourceCodeModel.getMessage("sourceFileNotFound"), pane.sourceView.model.getLine(0).getText());
                assertFalse(pane.openSourceButton.isEnabled());
                assertEquals("i = 0", rows(pane.variablesTable).get(1));
                pane.dispose();
                ((ThreadModel) pane.model).dispose();
            }
        });
    }
}
