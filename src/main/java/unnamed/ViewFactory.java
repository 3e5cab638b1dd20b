package unnamed;

import com.beltavan.gui.ViewInstantiationException;

import java.io.IOException;

public final class ViewFactory extends ViewFactoryBase {
  
  public static final ViewCreator instance = new ViewFactory();
  
  public final MenuBase createView(Object target, Tagged2 source)
    throws ViewInstantiationException {
    try {
      return new FrameView((DataSource)target, 
                                      source);
    } catch (final IOException e) {
      throw new ViewInstantiationException(e);
    } 
  }

}
