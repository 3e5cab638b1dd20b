package de.ralrotra.diagram.theme.tdl;

public abstract class AbstractVariableType implements VariableType {

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof VariableType) {
            VariableType other = (VariableType) obj;
            return this.getName().equals(other.getName());
        }
        return false;
    }
}
