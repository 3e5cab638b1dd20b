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
        breakpointModel = CodeLines.read(dataSource.openReader());
        breakpointManager.addPropertyChangeListener(breakpointListener);
        rebuildMarkers();
    }

    public final void detach()
    {
        breakpointStore.removePropertyChangeListener(breakpointListener);
    }

    public final AnnotatedLines getBreakpointModel()
    {
        return breakpointModel;
    }

    public final void toggleBreakpoint(int i)
    {
        if(breakpointModel.hasAnnotations(i))
        {
            for(IndexedPosition breakpoint : (List<IndexedPosition>)breakpointStore.getBreakpointsFor(source))
            {
                if(breakpoint.getIndex() == i + 1)
                    breakpoint.remove();
            }

        } else
        {
            breakpointStore.createBreakpoint(source, i + 1);
        }
    }

    private void rebuildMarkers()
    {
        breakpointModel.clearAnnotations();
        for(IndexedPosition breakpoint : (List<IndexedPosition>)breakpointStore.getBreakpointsFor(source))
        {
            int line;
            if((line = breakpointModel.indexOfLineNumber(breakpoint.getIndex() - 1)) != -1)
                breakpointModel.addAnnotation(line, TypedName.of("breakpoint", (new StringBuffer()).append("Breakpoint : ").append(breakpoint.getIndex()).toString()));
        }

    }

    public static void refreshBreakpoints(BreakpointManager2 manager)
    {
        manager.rebuildMarkers();
    }

    private final DataSource source;
    private final BreakpointManager breakpointStore;
    private final PropertyChangeListener breakpointListener;
    private final AnnotatedLines breakpointModel;
}
