/*
 * Variable type that parses text into a java.awt.Color.
 */
package de.ralrotra.diagram.theme.tdl;

import java.awt.Color;

public final class ColorType extends AbstractVariableType
{
    public static final VariableType COLOR = new ColorType();
    
    private ColorType()
    {
        super();
    }
    
    public String getName()
    {
        return "Color";
    }
    
    public Class getJavaClass()
    {
        return Color.class;
    }
    
    /**
     * Color.decode reads the text in Integer.decode syntax, so "#FF0000", "0xFF0000" and
     * "16711680" all give red; text it cannot parse is rethrown as IllegalArgumentException with
     * the parser's message.
     */
    public Object createInstance(String value)
    {
        try
        {
            return Color.decode(value);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException(e.toString());
        }
    }
}
