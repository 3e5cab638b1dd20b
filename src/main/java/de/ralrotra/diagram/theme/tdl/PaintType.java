/*
 * Variable type for fill paints that yields solid colours parsed by ColorType.
 */
package de.ralrotra.diagram.theme.tdl;

public final class PaintType extends AbstractVariableType
{
    public static final VariableType PAINT = new PaintType();
    
    private PaintType()
    {
        super();
    }
    
    public String getName()
    {
        return "Paint";
    }
    
    public Class getJavaClass()
    {
        return java.awt.Paint.class;
    }
    
    /**
     * The length check runs first, so charAt is never reached on an empty string; "0xFF0000" is
     * rejected here even though ColorType alone would accept it, while "#FF0000" passes through.
     */
    public Object createInstance(String value)
    {
        // only colour values starting with '#' are accepted as paints
        if (value.length() == 0 || value.charAt(0) != '#')
        {
            throw new IllegalArgumentException(
                new StringBuffer()
                .append("value '")
                    .append(value)
                .append("' is no valid Paint type")
                .toString());
        }
        else
        {
            return ColorType.COLOR.createInstance(value);
        }
    }
}
