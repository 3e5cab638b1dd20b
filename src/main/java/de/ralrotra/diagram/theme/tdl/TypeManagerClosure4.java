package de.ralrotra.diagram.theme.tdl;

import unnamed.ee;

public final class TypeManagerClosure4 extends TypeManager$10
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
        return ee.class;
    }
}
