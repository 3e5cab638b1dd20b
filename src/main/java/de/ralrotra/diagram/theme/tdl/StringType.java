/*
 * Variable type whose values are the text itself.
 */
package de.ralrotra.diagram.theme.tdl;

public final class StringType extends AbstractVariableType
{
    public static final VariableType STRING = new StringType();
    
    private StringType()
    {
        super();
    }
    
    public String getName()
    {
        return "String";
    }
    
    public Class getJavaClass()
    {
        return String.class;
    }
    
    /**
     * The text comes back unchanged and untrimmed, so surrounding spaces are kept.
     */
    public Object createInstance(String value)
    {
        return value;
    }
}
