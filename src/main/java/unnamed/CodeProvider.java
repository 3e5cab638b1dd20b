package unnamed;

import com.beltavan.mirror.MirrorException;

import de.ralrotra.Common;

public final class CodeProvider {

    private final CodeLocator primary;
    private final StackFrameVariables secondary;
    /**
     * One shared instance is returned for every empty or failed result.
     */
    private static final AnnotatedLines EMPTY_CODE
            = new AnnotatedLines(Common.newArrayList());

    public CodeProvider(final ServiceHub hub) {
        primary = new CodeLocator(hub);
        secondary = new StackFrameVariables(hub);
    }

    /**
     * 
     * <p>Clears {@code code} and {@code sink} and returns the empty code.
     */
    private static AnnotatedLines emptyResult(final ValueHolder code, final LocationSink sink) {
        // Clears the text and the source so the previous location is not kept on screen.
        code.value = "";
        sink.setSource(null);
        return EMPTY_CODE;
    }

    /**
     * 
     * <p>Fills {@code model} using the secondary provider and builds the code of
     * {@code thread} using the primary provider.
     * 
     * <p>Returns the empty code if the thread has no frames or the code can not
     * be built.
     */
    public final AnnotatedLines buildCode(final ThreadState thread,
                                          final NameValueTableModel model, final ValueHolder code, final LocationSink sink) {
        // Cleared first so stale variables never remain, even on the early returns below.
        model.setRowCount(0);

        // A thread without frames has no code to show.
        if (thread.getFrameCount() == 0) {
            return emptyResult(code, sink);
        }

        // A failure to read the variables is ignored so the source can still be located.
        try {
            secondary.addFrameVariables(thread, model);
        }
        catch (MirrorException e) {
        }

        try {
            return primary.locateSource(thread, code, sink);
        }
        catch (MirrorException e) {
            return emptyResult(code, sink);
        }
    }
}
