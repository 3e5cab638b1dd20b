/*
 * Compiles and launches a small two-class program, stops it at a breakpoint inside step, and finds
 * its loaded Loop and Counter types once for every test. Each test builds fresh diagram views of
 * those types through the view factory. The tests check the class boxes with their fields and
 * operations, copy, paste and delete of a node between two views, zoom, and folding of the
 * superclass compartment by a mouse click. The suspended debuggee is shared by all tests and is
 * terminated after the last one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.ralrotra.utils.Utils;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Structure diagrams of the classes of a launched program, made by the
 * program's own view factory: class nodes with their fields and methods, and
 * copy, paste and delete of a node between two diagrams.
 */
public class StructureDiagramTest {

    /**
     * Set once in stopInLoop and read by every test, so all diagrams describe the same suspended
     * program.
     */
    private static Debuggee debuggee;
    private static ReferenceType loop;
    private static ReferenceType counter;

    @BeforeClass
    public static void stopInLoop() throws Exception {
        // Sends preference writes to a fresh temporary directory so test runs start from empty
        // preferences.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
        Utils.createDefaultLicense();
        Templates.initialize();
        File dir = BreakpointHitTest.compile("Loop", "public class Loop {\n"
                + "    private final Counter counter = new Counter();\n"
                + "    public static void main(String[] args) throws Exception {\n"
                + "        Loop loop = new Loop();\n"
                + "        for (int i = 0; i < 1000; i++) {\n"
                + "            loop.step(i);\n"
                + "            Thread.sleep(20);\n"
                + "        }\n"
                + "    }\n"
                + "    void step(int i) {\n"
                + "        counter.count = i;\n"
                + "    }\n"
                + "}\n"
                + "class Counter {\n"
                + "    int count;\n"
                + "    static String label = \"count\";\n"
                + "}\n");
        DirectoryRepository sources = new DirectoryRepository(dir);
        BreakpointManager breakpoints = new BreakpointManager(new ProjectModel());
        breakpoints.createBreakpoint(sources.findSource("Loop.java", ""), 11);
        // The hit counter is taken before the launch so that runToHit below can wait for its first
        // hit.
        int[] hits = BreakpointHitTest.countHits((Breakpoint) breakpoints.getBreakpoints().get(0));

        debuggee = BreakpointHitTest.launch(dir, "Loop");
        breakpoints.setVirtualMachine(debuggee);
        // the debuggee stays stopped at the breakpoint in step
        BreakpointHitTest.runToHit(debuggee.getExecutionControl(), hits, 1);
        // Both classes are loaded by the time step runs, because main has built a Loop whose field
        // holds a Counter; the asserts below stop the whole class if either is missing.
        for (Iterator i = debuggee.getLoadedClasses().iterator(); i.hasNext();) {
            ReferenceType type = (ReferenceType) i.next();
            if (type.getName().equals("Loop")) {
                loop = type;
            } else if (type.getName().equals("Counter")) {
                counter = type;
            }
        }
        assertNotNull("Loop loaded", loop);
        assertNotNull("Counter loaded", counter);
    }

    @AfterClass
    public static void terminate() throws Exception {
        // Null when stopInLoop failed before the launch, in which case there is nothing to stop.
        if (debuggee != null) {
            debuggee.terminate();
            // Waits for the launched process to end so it does not outlive the test run.
            LocalSocketConnectorTest.awaitDeath(debuggee);
        }
    }

    private static StructureDiagramView newDiagram(ReferenceType[] types) throws Exception {
        // The factory's result is cast, so a view of another kind fails here with a
        // ClassCastException rather than later.
        return (StructureDiagramView) StructureViewFactory.instance.createView(types, new DebugSession(null));
    }

    private static Diagram diagramOf(StructureDiagramView view) {
        return (Diagram) view.getComponent();
    }

    private static List namesOf(Diagram diagram) {
        List names = new ArrayList();
        // Every child of layer 0 is cast to ClassFigure; the names come out in child order.
        for (int i = 0; i < diagram.getLayer(0).childCount(); i++) {
            names.add(((ClassFigure) diagram.getLayer(0).childAt(i)).model.getName());
        }
        return names;
    }

    @Test
    public void classNodeShowsNameFieldsAndMethods() throws Exception {
        Diagram diagram = diagramOf(newDiagram(new ReferenceType[] { loop, counter }));
        // Nodes appear in the order of the types array passed to the factory.
        assertEquals(List.of("Loop", "Counter"), namesOf(diagram));

        ClassFigure figure = (ClassFigure) diagram.getLayer(0).childAt(0);
        Classifier node = figure.model;
        assertEquals("Loop", node.getFullName());
        // Only counter counts, since main and step are operations rather than fields.
        assertEquals(1, node.size());
        assertEquals("counter", node.getTarget(0).getName());
        assertEquals("Counter", node.getTarget(0).getTypeName());
        // The private field shows the minus symbol.
        assertEquals("-", node.getTarget(0).getVisibility().getSymbol());
        List operations = new ArrayList();
        for (int i = 0; i < node.getOperationCount(); i++) {
            operations.add(node.getOperation(i).getName());
        }
        // The constructor is listed under the class name, ahead of main and step.
        assertEquals(List.of("Loop", "main", "step"), operations);
        assertEquals("Object", node.getParent().getName());
        // indexOf is zero-based, so the only field sits at index 0.
        assertEquals(1, figure.indexOf(node.getTarget(0)) + 1);
        assertTrue(figure.getWidth() > 0 && figure.getHeight() > 0);

        ClassFigure second = (ClassFigure) diagram.getLayer(0).childAt(1);
        assertTrue("side by side", second.getX() >= figure.getX() + figure.getWidth());
        // Counter has two fields, the instance field count and the static label.
        assertEquals(2, second.model.size());
    }

    @Test
    public void nodeIsCopiedPastedAndDeleted() throws Exception {
        StructureDiagramView first = newDiagram(new ReferenceType[] { loop, counter });
        StructureDiagramView second = newDiagram(new ReferenceType[] { loop });
        Diagram from = diagramOf(first);
        Diagram to = diagramOf(second);
        // With nothing selected, delete starts disabled.
        from.selection.clearItems();
        assertFalse(first.getAction(EditorActions.DELETE).isEnabled());

        // Adding the Counter node gives the view a selection, which the copy check below depends
        // on.
        from.addNode(from.getModel().createNode(counter), 0, 0);
        assertTrue(first.getAction(EditorActions.COPY).isEnabled());
        first.getAction(EditorActions.COPY).actionPerformed(null);
        // The second view held only Loop, so the pasted Counter follows it.
        second.getAction(EditorActions.PASTE).actionPerformed(null);
        assertEquals(List.of("Loop", "Counter"), namesOf(to));

        // Delete acts only on the source diagram; the pasted node in the other view stays, so
        // paste made a node of its own.
        first.getAction(EditorActions.DELETE).actionPerformed(null);
        assertEquals(List.of("Loop"), namesOf(from));
        // With the selection gone, delete is disabled again.
        assertFalse(first.getAction(EditorActions.DELETE).isEnabled());
        assertEquals(List.of("Loop", "Counter"), namesOf(to));

        double zoom = to.zoom;
        to.getActionMap().get("zoom-in").actionPerformed(null);
        // One zoom-in step adds exactly 0.25 (1.0 would become 1.25); a delta of 0 demands exact
        // equality.
        assertEquals(zoom + 0.25, to.zoom, 0.0);
    }

    @Test
    public void clickOnHeadingFoldsAndUnfoldsCompartment() throws Exception {
        Diagram diagram = diagramOf(newDiagram(new ReferenceType[] { loop }));
        ClassFigure figure = (ClassFigure) diagram.getLayer(0).childAt(0);
        // the operations of Object, the superclass, start folded
        ClassFigure.Compartment inherited = (ClassFigure.Compartment) ((LayoutPanel) figure.getCell(2)).getCell(0);
        assertEquals("Object", inherited.model.getName());
        assertFalse(inherited.expanded);
        double height = figure.getHeight();

        Rectangle2D heading = inherited.getCell(0).getAbsoluteBounds();
        Point2D at = new Point2D.Double();
        // The center of the heading is converted with unsnapPoint into the point handed to the
        // mouse event.
        diagram.unsnapPoint(new Point2D.Double(heading.getCenterX(), heading.getCenterY()), at);
        // A single click with the first button at that point.
        MouseEvent click = new MouseEvent(diagram, MouseEvent.MOUSE_CLICKED, 0, 0, (int) at.getX(), (int) at.getY(), 1, false, MouseEvent.BUTTON1);
        diagram.dispatchEvent(click);
        assertTrue(inherited.expanded);
        assertTrue("the box grows", figure.getHeight() > height);

        // Dispatching the same click again folds the compartment, and the height returns exactly
        // to its folded value.
        diagram.dispatchEvent(click);
        assertFalse(inherited.expanded);
        assertEquals(height, figure.getHeight(), 0.0);
    }
}
