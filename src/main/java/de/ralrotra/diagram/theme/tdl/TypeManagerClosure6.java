package de.ralrotra.diagram.theme.tdl;

public final class TypeManagerClosure6 extends AbstractVariableType
{
    public static final VariableType STRING = new TypeManagerClosure6();
    
    private TypeManagerClosure6()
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
    
    public Object createInstance(String value)
    {
        return value;
    }
}
