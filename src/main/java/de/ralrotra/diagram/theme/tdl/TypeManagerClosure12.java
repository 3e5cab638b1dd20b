package de.ralrotra.diagram.theme.tdl;

public final class TypeManagerClosure12 extends AbstractVariableType
{
    public static final VariableType BOOLEAN = new TypeManagerClosure12();
    
    private TypeManagerClosure12()
    {
        super();
    }
    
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
