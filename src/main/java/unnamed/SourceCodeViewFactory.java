/*
 * Shared factory that opens a source code view on a breakpoint's data source, with the editor
 * positioned at the breakpoint line.
 */
package unnamed;

import com.beltavan.gui.ViewInstantiationException;

import java.io.IOException;

public final class SourceCodeViewFactory extends NamedViewFactory {
  
  public static final ViewCreator instance = new SourceCodeViewFactory();
  
  public SourceCodeViewFactory() {
    super(Resources2.getString("viewFactory.source.name"), null);
  }
  
  public final ViewBase createView(Object target, Tagged2 source)
    throws ViewInstantiationException {
    try {
      // Target and source must be a breakpoint and editor actions; any other type fails the casts.
      SourceCodeBreakpoint breakpoint = (SourceCodeBreakpoint)target;
      
      SourceCodeView view = new SourceCodeView(breakpoint.getDataSource(), 
                                     (EditorActions)source);
      view.editor.setLine(breakpoint.getLineNumber() - 1);
      return view;
    } catch (final IOException e) {
      throw new ViewInstantiationException(e);
    } 
  }
}
