/*
 * Variable type whose text values become Boolean objects.
 */
package de.ralrotra.diagram.theme.tdl;

public final class BooleanType extends AbstractVariableType
{
    public static final VariableType BOOLEAN = new BooleanType();
    
    private BooleanType()
    {
        super();
    }
    
    /**
     * Boolean.valueOf never fails: "true" in any letter case gives true, and any other text, even
     * "yes" or "1", gives false.
     */
    public Object createInstance(String value)
    {
        return Boolean.valueOf(value);
    }
    
    public String getName()
    {
        return "Boolean";
    }
    
    public Class getJavaClass()
    {
        return Boolean.class;
    }
}
