/*
 * Creates a StructureDiagramView for an array of reference types. An empty array uses the
 * application's active debuggee; otherwise all classes must share one debuggee. A node is added
 * for each class.
 */
package unnamed;

import com.beltavan.gui.ViewInstantiationException;

public final class StructureViewFactory extends NamedViewFactory {
  public static final StructureViewFactory instance = new StructureViewFactory();
  
  public StructureViewFactory() {
    // Placeholders are passed to the super constructor and replaced right after with localized
    // values.
    super("", null);
    
    String prefix = "viewFactory.structure.";
    name = Resources2.getString(prefix + "name");
    icon = Resources2.getLocalizer().getIcon(prefix + "icon");
  }
  
  public final ViewBase createView(Object userData, Tagged2 context) throws ViewInstantiationException {
    Debuggee debuggee = null;
    
    // userData must be a ReferenceType array and the context must be EditorActions, or these casts
    // fail.
    ReferenceType[] classes = (ReferenceType[]) userData;
    EditorActions app = (EditorActions) context;
    
    if (classes.length == 0) {
      // With no classes, the debuggee comes from the application, and the view cannot be created
      // without one.
      debuggee = app.getTools();
      
      if (debuggee == null) throw new ViewInstantiationException("no debug session active");
    } else {
      for (ReferenceType clazz : classes) {
        if (debuggee == null) {
          debuggee = clazz.getDebuggee();
        }
        
        // The first class sets the debuggee, and any class from another debuggee aborts creation.
        if (! debuggee.equals(clazz.getDebuggee())) {
          throw new ViewInstantiationException("the classes are not from the same debuggee");
        }
      }
    }
    
    StructureDiagramView view = new StructureDiagramView(ElementFactory.newView(debuggee), app);
    
    // Nodes are added in array order, all at the origin.
    for (ReferenceType clazz : classes) view.addClassNode(clazz);
    
    return view;
  }
}
