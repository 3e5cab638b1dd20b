package unnamed;

import com.beltavan.gui.ViewInstantiationException;

public final class StructureViewFactory extends NamedIcon {
  public static final StructureViewFactory instance = new StructureViewFactory();
  
  public StructureViewFactory() {
    super("", null);
    
    String prefix = "viewFactory.structure" +"."; 
    name = Resources2.getString2(prefix + "name");
    icon = Resources2.getLocalizer().getIcon(prefix + "icon");
  }
  
  public final MenuBase createView(Object userData, Tagged2 context) throws ViewInstantiationException {
    Debuggee resource = null;
    
    ReferenceType[] classes = (ReferenceType[]) userData;
    EditorActions app = (EditorActions) context;
    
    if (classes.length == 0) {
      resource = app.getTools();
      
      if (resource == null) throw new ViewInstantiationException("no debug session active");
    } else {
      for (ReferenceType clazz : classes) {
        if (resource == null) {
          resource = clazz.getDebuggee();
        }
        
        if (! resource.equals(clazz.getDebuggee())) {
          throw new ViewInstantiationException("the classes are not from the same debuggee");
        }
      }
    }
    
    StructureDiagramView view = new StructureDiagramView(ElementFactory.newView(resource), app);
    
    for (ReferenceType clazz : classes) view.addClassNode(clazz);
    
    return view;
  }
}
