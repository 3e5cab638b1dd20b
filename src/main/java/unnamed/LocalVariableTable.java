package unnamed;

public final class LocalVariableTable extends VariableTable {
    
    private LocalVariableTable() {
    }

    public final void setFrameCount(final int frameCount) {
        this.frameCount = frameCount;
    }

    public final void setOffsets(final long[] offsets) {
        this.offsets = offsets;
    }

    public final void setLines(final int[] lines) {
        this.lines = lines;
    }

    public final void setNames(final String[] names) {
        this.names = names;
    }

    public final void setTypes(final String[] types) {
        this.types = types;
    }

    public final void setSignatures(final String[] signatures) {
        this.signatures = signatures;
    }

    public final void setSlots(final int[] slots) {
        this.slots = slots;
    }
    
    /* qualifier only */public LocalVariableTable(StackFrameMarker marker) {
        this();
    }
}
