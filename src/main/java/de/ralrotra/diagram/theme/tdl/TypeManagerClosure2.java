package de.ralrotra.diagram.theme.tdl;

import unnamed.Drawable3;

public final class TypeManagerClosure2 extends AbstractVariableType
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
        return Drawable3.class;
    }
}
