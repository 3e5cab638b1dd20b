/*
 * Variable type that parses text into a Float.
 */
package de.ralrotra.diagram.theme.tdl;

public final class FloatType extends AbstractVariableType
{
    public static final VariableType FLOAT = new FloatType();
    
    private FloatType()
    {
        super();
    }
    
    /**
     * Float.valueOf accepts forms such as "1.5", "2e3" and "NaN" and ignores surrounding
     * whitespace; other text is rethrown as IllegalArgumentException.
     */
    public Object createInstance(String value)
    {
        try
        {
            return Float.valueOf(value);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException(e.toString());
        }
    }
    
    public String getName()
    {
        return "Float";
    }
    
    public Class getJavaClass()
    {
        return Float.class;
    }
}
