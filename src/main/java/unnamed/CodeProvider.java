package unnamed;

import com.beltavan.mirror.MirrorException;

public final class CodeProvider {

    private final PrimaryProvider primary;
    private final SecondaryProvider secondary;
    private static final AnnotatedLines EMPTY_CODE
            = CodeLines.ofLines(new Line[0]);

    public CodeProvider(final ServiceHub hub) {
        primary = hub.getPrimary();
        secondary = hub.getSecondary();
    }

    /**
     * 
     * <p>Clears {@code code} and {@code reader} and returns the empty code.
     */
    private static AnnotatedLines emptyResult(final ValueHolder code, final ResultSink reader) {
        code.value = "";
        reader.accept((DataSource) null);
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
                                          final NameValueTableModel model, final ValueHolder code, final ResultSink reader) {
        model.setRowCount(0);

        if (thread.getFrameCount() == 0) {
            return emptyResult(code, reader);
        }

        try {
            secondary.fill(thread, model);
        }
        catch (MirrorException e) {
        }

        try {
            return primary.build(thread, code, reader);
        }
        catch (MirrorException e) {
            return emptyResult(code, reader);
        }
    }
}
