/*
 * Empty line table: it has no line numbers and no code indexes, start and end are -1, and it
 * returns the shared zero-length arrays from MethodRef.
 */
package unnamed;

public final class NoNativeLineInfo extends LineInfo {
    private NoNativeLineInfo() {
    }

    @Override
    public final int[] getLineNumbers() {
        return MethodRef.getEmptyLines();
    }

    @Override
    public final long getStart() {
        return -1;
    }

    @Override
    public final long getEnd() {
        return -1;
    }

    @Override
    public final long[] getCodeIndexes() {
        return MethodRef.getEmptyOffsets();
    }

    /* qualifier only */public NoNativeLineInfo(StackFrameMarker marker) {
        // The marker argument is ignored.
        this();
    }
}
