/*
 * Variable type that parses text into an Integer.
 */
package de.ralrotra.diagram.theme.tdl;

public final class IntegerType extends AbstractVariableType
{
    public static final VariableType INTEGER = new IntegerType();
    
    private IntegerType()
    {
        super();
    }
    
    /**
     * Integer.decode accepts decimal, hexadecimal with "0x" or "#", and octal with a leading zero,
     * so "010" gives 8 and "#10" gives 16; failures become IllegalArgumentException.
     */
    public Object createInstance(String value)
    {
        try
        {
            return Integer.decode(value);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException(e.toString());
        }
    }
    
    public String getName()
    {
        return "Integer";
    }
    
    public Class getJavaClass()
    {
        return Integer.class;
    }
}
