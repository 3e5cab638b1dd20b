package de.ralrotra.diagram.theme.tdl;

public final class TypeManagerClosure8 extends AbstractVariableType
{
    public static final VariableType PAINT = new TypeManagerClosure8();
    
    private TypeManagerClosure8()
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
            return TypeManagerClosure11.COLOR.createInstance(value);
        }
    }
}
