package unnamed;

import com.beltavan.gui.ViewInstantiationException;

import java.io.IOException;

public final class FrameViewFactory extends ViewFactoryBase {
  
  public static final ViewCreator instance = new FrameViewFactory();
  
  public final MenuBase createView(Object target, Tagged2 source)
    throws ViewInstantiationException {
    try {
      FrameLocation position = (FrameLocation)target;
      
      FrameView view = new FrameView(position.getPosition(), 
                                     source);
      view.selection.select(position.getIndex() - 1);
      return view;
    } catch (final IOException e) {
      throw new ViewInstantiationException(e);
    } 
  }
}
