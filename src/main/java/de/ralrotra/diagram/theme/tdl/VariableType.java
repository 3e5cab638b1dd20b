package de.ralrotra.diagram.theme.tdl;

/**
 * Describes a value type by name and Java class, and builds a value of it from text through
 * createInstance, which may refuse with the declared exceptions.
 */
public interface VariableType
{
    String getName();
    
    Class getJavaClass();
    
    boolean equals(Object other);
    
    Object createInstance(String value)
    throws UnsupportedOperationException, IllegalArgumentException;
}
