/*
 * Describes one theme variable: its name, description, value type and whether it must be given.
 */
package de.ralrotra.diagram.theme.tdl;

public interface VariableMetaData
{
    String getName();
    
    String getDescription();
    
    VariableType getType();
    
    boolean isRequired();
}
