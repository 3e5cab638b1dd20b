package de.ralrotra.diagram.theme.tdl;

import unnamed.nr;

public final class TypeManagerClosure2 extends TypeManager$10
{
    public static final VariableType ARROW = new TypeManagerClosure2();
    
    private TypeManagerClosure2()
    {
        super();
    }
    
    public String getName()
    {
        return "Arrow";
    }
    
    public Class getJavaClass()
    {
        return nr.class;
    }
}
