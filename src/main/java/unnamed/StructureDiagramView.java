/*
 * Shows a Diagram over a DiagramModel using a theme that is built once for all instances from a
 * template and a properties bundle. The constructor routes the model's handler to the
 * application's actions, sets the shared transfer support and lays out a scroll pane with a zoom
 * toolbar. getAction maps the editor's cut, copy, paste, delete and print keys to entries in the
 * diagram's action map, and detach disposes the model.
 */
package unnamed;

import de.ralrotra.diagram.theme.tdl.TDLProcessor;
import de.ralrotra.diagram.theme.tdl.Template;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 * View showing the structure diagram of classes.
 */
public class StructureDiagramView extends ViewBase {
  private Diagram view;

  /**
   * Immutable and shared by every view of this class.
   */
  private static final Theme2 s_diagramTheme;
  
  static {
    Template tdlDiagram = Templates.getTheme().getTemplate("structure-diagram-detail");
    
    Properties strings = new Properties();
    
    // Try-with-resources closes the stream even if loading fails.
    try (InputStream in = Resources2.getBundleLocator().openStream("structure-detail.properties")) {
      strings.load(in);
    } catch (IOException e) {
      // A read failure is reported only when assertions are enabled; otherwise the theme is built
      // from whatever properties loaded.
      assert false : e.getMessage();
    }
    
    s_diagramTheme = TDLProcessor.createImmutableTheme(tdlDiagram, strings);
  }

  public StructureDiagramView(DiagramModel model, EditorActions app) {
    super(app);
    
    setName(Resources2.getString("structure.title"));
    
    view = new Diagram(model, s_diagramTheme);
    // The model's handler is the application's action set.
    model.setHandler(app.getActions());
    view.setBorder(new EmptyBorder(5, 5, 5, 5));
    view.transferSupport = StructureTransferHandler.instance;
    // Runs last because the toolbar takes the zoom actions from the finished view's action map.
    layoutComponents();
  }

  public final DiagramModel getDiagram() { return view.getModel(); }
  /**
   * New nodes are always placed at the origin.
   */
  public final void addClassNode(ReferenceType clazz) { view.addNode(getDiagram().createNode(clazz), 0.0, 0.0); }
  @Override
  public final Component getComponent() { return view; }
  @Override
  public final void detach() { getDiagram().dispose(); }

  @Override
  public final Action getAction(Object key) {
    String act = null;
    
    if (EditorActions.CUT.equals(key)) act = "cut";
    else if (EditorActions.COPY.equals(key)) act = "copy";
    else if (EditorActions.PASTE.equals(key)) act = "paste";
    else if (EditorActions.DELETE.equals(key)) act = "delete";
    else if (EditorActions.PRINT.equals(key)) act = "print";
    
    // Unknown keys give null; for example, COPY gives the view's "copy" action.
    return act != null ? view.getActionMap().get(act) : null;
  }

  public static ViewCreator getFactory() {
    return StructureViewFactory.instance;
  }
  
  private JScrollPane scrollPane;
  private JToolBar toolBar;

  private void layoutComponents() {
    scrollPane = new JScrollPane();
    toolBar = new JToolBar();    
    setLayout(new BorderLayout());

    scrollPane.setViewportView(view);

    add(scrollPane, BorderLayout.CENTER);

    toolBar.setFloatable(false);
    // The toolbar buttons share the diagram's own zoom actions.
    toolBar.add(view.getActionMap().get("zoom-in"));
    toolBar.add(view.getActionMap().get("zoom-out"));
    toolBar.add(view.getActionMap().get("zoom-1"));

    add(toolBar, BorderLayout.NORTH);

  }
}
