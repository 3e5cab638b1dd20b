/*
 * Builds frame views through one shared factory instance: the data must be FrameData, whose model
 * and the given context create the view and whose properties fill its contents. A failed
 * properties load becomes ViewInstantiationException.
 */
package unnamed;

import com.beltavan.gui.ViewInstantiationException;

import java.io.IOException;

public final class ThemeViewFactory extends ViewFactoryBase
{
    public static final ViewFactory instance;

    static
    {
        instance = new ThemeViewFactory();
    }

    public ViewBase createView(Object data, Tagged context) throws ViewInstantiationException
    {
        try
        {
            final FrameData viewData = (FrameData) data;
            final FrameView view = new FrameView(viewData.model, context);
            view.contents.load(viewData.properties);
            return view;
        }
        catch (IOException e)
        {
            throw new ViewInstantiationException(e);
        }
    }


}
