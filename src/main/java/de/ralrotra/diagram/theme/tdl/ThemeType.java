/*
 * Declares the variable type named Theme with Java class Theme2; it has no createInstance of its
 * own, so building values from text is left to AbstractVariableType.
 */
package de.ralrotra.diagram.theme.tdl;

import unnamed.Theme2;

public final class ThemeType extends AbstractVariableType
{
    public static final VariableType THEME = new ThemeType();
    
    private ThemeType()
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
