/*
 * Shared factory that opens a source code view on a data source, using the given session as editor
 * actions; an IOException while opening is rethrown as ViewInstantiationException.
 */
package unnamed;

import com.beltavan.gui.ViewInstantiationException;

import java.io.IOException;

public final class ViewFactory implements ViewCreator {
  
  public static final ViewCreator instance = new ViewFactory();
  
  public final ViewBase createView(Object target, Tagged2 session)
    throws ViewInstantiationException {
    try {
      return new SourceCodeView((DataSource)target, 
                                      (EditorActions)session);
    } catch (final IOException e) {
      throw new ViewInstantiationException(e);
    } 
  }

}
