/*
 * Keeps breakpoint markers on the lines of one source in step with a shared BreakpointManager
 * store. The constructor reads the source's lines, registers a BreakpointListener on the store and
 * builds the markers. After that, each "breakpoints" change in the store rebuilds them through
 * refreshBreakpoints. toggleBreakpoint edits the store and not the markers, so the markers change
 * only when the store reports the change. detach stops these updates.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.List;

public final class BreakpointManager2
{

    public BreakpointManager2(DataSource dataSource, BreakpointManager breakpointManager)
        throws IOException
    {
        breakpointListener = new BreakpointListener(this);
        source = dataSource;
        breakpointStore = breakpointManager;
        lines = CodeLines.read(dataSource.openReader());
        breakpointManager.addPropertyChangeListener(breakpointListener);
        rebuildMarkers();
    }

    public final void detach()
    {
        breakpointStore.removePropertyChangeListener(breakpointListener);
    }

    public final AnnotatedLines getLines()
    {
        return lines;
    }

    public final void toggleBreakpoint(int i)
    {
        if(lines.hasAnnotations(i))
        {
            for(SourceCodeBreakpoint breakpoint : (List<SourceCodeBreakpoint>)breakpointStore.getBreakpointsFor(source))
            {
                if(breakpoint.getLineNumber() == i + 1)
                    breakpoint.dispose();
            }

        } else
        {
            breakpointStore.createBreakpoint(source, i + 1);
        }
    }

    private void rebuildMarkers()
    {
        lines.clearAnnotations();
        for(SourceCodeBreakpoint breakpoint : (List<SourceCodeBreakpoint>)breakpointStore.getBreakpointsFor(source))
        {
            int line;
            // The breakpoint line is turned back into a zero-based number and looked up among the
            // read lines; a result of -1 skips that breakpoint without a marker.
            if((line = lines.indexOfLineNumber(breakpoint.getLineNumber() - 1)) != -1)
                lines.addAnnotation(line, TypedName.of("breakpoint", (new StringBuffer()).append("Breakpoint : ").append(breakpoint.getLineNumber()).toString()));
        }

    }

    public static void refreshBreakpoints(BreakpointManager2 manager)
    {
        manager.rebuildMarkers();
    }

    private final DataSource source;
    private final BreakpointManager breakpointStore;
    private final PropertyChangeListener breakpointListener;
    private final AnnotatedLines lines;
}
