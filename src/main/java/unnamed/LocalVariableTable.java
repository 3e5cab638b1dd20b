/*
 * Mutable variable table whose setters fill the fields inherited from VariableTable one by one;
 * MethodRef.buildVariableTable uses them to assemble a table from a method signature when the
 * debuggee supplies none.
 */
package unnamed;

public final class LocalVariableTable extends VariableTable {
    
    private LocalVariableTable() {
    }

    public final void setArgSlots(final int argSlots) {
        this.argSlots = argSlots;
    }

    public final void setStarts(final long[] starts) {
        this.starts = starts;
    }

    public final void setLengths(final int[] lengths) {
        this.lengths = lengths;
    }

    public final void setNames(final String[] names) {
        this.names = names;
    }

    public final void setTypes(final String[] types) {
        this.types = types;
    }

    public final void setGenericSignatures(final String[] genericSignatures) {
        this.genericSignatures = genericSignatures;
    }

    public final void setSlots(final int[] slots) {
        this.slots = slots;
    }
    
    /* qualifier only */public LocalVariableTable(StackFrameMarker marker) {
        // The marker argument is ignored; construction is the same as with the private
        // constructor.
        this();
    }
}
