package de.ralrotra.diagram.theme.tdl;

import unnamed.Theme2;

public final class TypeManagerClosure4 extends AbstractVariableType
{
    public static final VariableType THEME = new TypeManagerClosure4();
    
    private TypeManagerClosure4()
    {
        super();
    }
    
    public String getName()
    {
        return "Theme";
    }
    
    public Class getJavaClass()
    {
        return Theme2.class;
    }
}
