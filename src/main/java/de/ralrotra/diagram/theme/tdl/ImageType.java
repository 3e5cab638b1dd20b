/*
 * Variable type that loads an image from a location string.
 */
package de.ralrotra.diagram.theme.tdl;

import java.net.URL;

import javax.swing.ImageIcon;

public final class ImageType extends AbstractVariableType
{
    public static final VariableType IMAGE = new ImageType();
    
    private ImageType()
    {
        super();
    }
    
    public String getName()
    {
        return "Image";
    }
    
    public Class getJavaClass()
    {
        return java.awt.Image.class;
    }
    
    public Object createInstance(String value)
    throws UnsupportedOperationException, IllegalArgumentException
    {
        // The text is parsed by the type registered as "URL" in the standard types, so it follows
        // that type's syntax and raises its errors.
        URL url = (URL)TypeManager.standardTypes().get("URL").createInstance(value);
        // ImageIcon loads the image from the URL before getImage hands it back.
        return new ImageIcon(url).getImage();
    }
}
