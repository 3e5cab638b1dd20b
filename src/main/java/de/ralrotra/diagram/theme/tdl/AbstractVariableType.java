package de.ralrotra.diagram.theme.tdl;

/**
 * Base for variable types: equality by name and no text form by default.
 */
public abstract class AbstractVariableType implements VariableType {

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof VariableType) {
            VariableType other = (VariableType) obj;
            // Types with the same name are equal whatever their class.
            return this.getName().equals(other.getName());
        }
        return false;
    }

    /** Types whose values cannot be written as text (Arrow, Theme) keep this default. */
    public Object createInstance(String value) throws UnsupportedOperationException {
        // Subclasses that can parse text override this.
        throw new UnsupportedOperationException("type " + getName() + " has no text form");
    }
}
