package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltavan.code.dynamic.pane.JDynamicCodePane;

import de.ralrotra.utils.Utils;

import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * An object from the variables of a real breakpoint hit, dragged onto a
 * structure diagram: it shows its field values, and after Continue the field
 * that the program has changed (through the agent's field events) shows its
 * new value, marked with the thread that changed it.
 */
public class ObjectNodeTest {

    private Debuggee debuggee;
    private Breakpoint breakpoint;
    private int[] hits;

    /**
     * Launches a program whose object counts in a field, with a breakpoint in
     * main after each step, and runs it to the first hit (count is 1 there).
     */
    @Before
    public void launchToHit() throws Exception {
        // Runs before each test, so every test gets its own empty preferences root and free
        // licence.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
        Utils.createDefaultLicense();
        Templates.initialize();
        File dir = BreakpointHitTest.compile("Loop", "public class Loop {\n"
                + "    int count;\n"
                + "    public static void main(String[] args) throws Exception {\n"
                + "        Loop loop = new Loop();\n"
                + "        for (int i = 0; i < 1000; i++) {\n"
                + "            loop.step(i);\n"
                + "            Thread.sleep(20);\n"
                + "        }\n"
                + "    }\n"
                + "    void step(int i) {\n"
                + "        count = i + 1;\n"
                + "    }\n"
                + "}\n");
        BreakpointManager breakpoints = new BreakpointManager(new ProjectModel());
        breakpoints.createBreakpoint(new DirectoryRepository(dir).findSource("Loop.java", ""), 7);
        breakpoint = (Breakpoint) breakpoints.getBreakpoints().get(0);
        hits = BreakpointHitTest.countHits(breakpoint);
        debuggee = BreakpointHitTest.launch(dir, "Loop");
        breakpoints.setVirtualMachine(debuggee);
        BreakpointHitTest.runToHit(debuggee.getExecutionControl(), hits, 1);
    }

    @After
    public void terminate() throws Exception {
        debuggee.terminate();
        LocalSocketConnectorTest.awaitDeath(debuggee);
    }

    @Test
    public void changedFieldShowsItsNewValue() throws Exception {
        // Array slots carry the view and the figure out of the Runnable for the checks that
        // follow.
        final Object[] made = new Object[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ServiceHub hub = new ServiceHub(new ProjectModel(), new ResetHandler() {
                    public void reset() {
                    }
                });
                JDynamicCodePane pane = new JDynamicCodePane(hub.threadModel(breakpoint.getHitThread(), null), SyntaxTokenizer.INSTANCE);
                StructureDiagramView view = new StructureDiagramView(ElementFactory.newView(debuggee), new DebugSession(null));
                Diagram diagram = (Diagram) view.getComponent();

                // drags the variable "loop" of main from the variables table onto the diagram
                assertEquals("loop", pane.variablesTable.getValueAt(1, 0).toString());
                pane.variablesTable.setRowSelectionInterval(1, 1);
                Clipboard drag = new Clipboard("drag");
                // A private Clipboard carries the transfer the way a drag would, leaving the
                // system clipboard untouched.
                pane.variablesTable.getTransferHandler().exportToClipboard(pane.variablesTable, drag, TransferHandler.COPY);
                assertTrue(diagram.getTransferHandler().importData(new TransferHandler.TransferSupport(diagram, drag.getContents(null))));
                made[0] = view;
                // The dropped object becomes the first child of layer 0.
                made[1] = (ClassFigure) diagram.getLayer(0).childAt(0);
            }
        });
        final ClassFigure figure = (ClassFigure) made[1];
        final Classifier node = figure.model;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                assertTrue(node.isInstance());
                assertEquals("Loop", node.getName());
                assertEquals("count", node.getTarget(0).getName());
                assertEquals("1", node.getTarget(0).getLabel().toString());
                // No status yet: the field has not changed since the object was shown.
                assertEquals(null, node.getTarget(0).getStatus());
                // count is the object's first field, so its position is index 0 plus one.
                assertEquals(1, figure.indexOf(node.getTarget(0)) + 1);
            }
        });

        // Continue: step(1) sets count to 2 before the next hit
        BreakpointHitTest.runToHit(debuggee.getExecutionControl(), hits, 2);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                assertEquals("2", node.getTarget(0).getLabel().toString());
                // The status names the thread that made the change, here main.
                assertEquals("main", node.getTarget(0).getStatus().describe());
                assertEquals("2", ((FieldNode) figure.getField(0)).element.getLabel().toString());
                ((StructureDiagramView) made[0]).detach();
            }
        });
    }
}
