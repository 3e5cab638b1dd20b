package unnamed;

import de.ralrotra.Common;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

/**
 * The breakpoints of a project. A change of the list fires "breakpoints" with
 * the lists before and after.
 */
public final class BreakpointManager {
    public final ProjectModel project;
    /**
     * createBreakpoint keeps this free of duplicates, as judged by SourceCodeBreakpoint.equals.
     */
    private final List<SourceCodeBreakpoint> breakpoints;
    private final PropertyChangeSupport listeners;
    private Debuggee debuggee;

    public BreakpointManager(ProjectModel project) {
        this.project = project;
        this.breakpoints = Common.newArrayList();
        this.listeners = new PropertyChangeSupport(this);
        this.debuggee = null;
    }

    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        this.listeners.addPropertyChangeListener(listener);
    }

    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        this.listeners.removePropertyChangeListener(listener);
    }

    /**
     * Returns a copy of the list of breakpoints.
     */
    public final List getBreakpoints() {
        return Common.newArrayListFrom(this.breakpoints);
    }

    /**
     * Returns the breakpoints in the given source file.
     */
    public final List getBreakpointsFor(DataSource source) {
        List result = Common.newArrayList();
        for (SourceCodeBreakpoint breakpoint : this.breakpoints) {
            if (breakpoint.getDataSource().equals(source)) {
                result.add(breakpoint);
            }
        }
        return result;
    }

    /**
     * Adds a breakpoint at the given line (counted from 1) of the source file,
     * unless there is one, and installs it in the debuggee of the session.
     */
    public final void createBreakpoint(DataSource source, int lineNumber) {
        // Built first only to test equality. If an equal one exists, this one is dropped unused.
        SourceCodeBreakpoint breakpoint = new SourceCodeBreakpoint(this, source, lineNumber);
        if (this.breakpoints.contains(breakpoint)) {
            return;
        }
        // Old and new are separate copies that differ in size, so listeners always get the event
        // with the lists before and after.
        List old = getBreakpoints();
        this.breakpoints.add(breakpoint);
        this.listeners.firePropertyChange("breakpoints", old, getBreakpoints());
        // With no debuggee yet, setVirtualMachine installs it later.
        if (this.debuggee != null) {
            breakpoint.install(this.debuggee);
        }
    }

    public final void removeBreakpoint(Breakpoint breakpoint) {
        List old = getBreakpoints();
        // Removing a breakpoint that is not in the list fires nothing.
        if (this.breakpoints.remove(breakpoint)) {
            this.listeners.firePropertyChange("breakpoints", old, getBreakpoints());
        }
    }

    /**
     * Installs the breakpoints, and those created later, in the given debuggee.
     */
    public final void setVirtualMachine(Debuggee debuggee) {
        // A null debuggee stops later installs, but it is still passed to install for each
        // existing breakpoint.
        this.debuggee = debuggee;
        // This iterates over a copy, so install may add or remove breakpoints without breaking the
        // loop.
        for (SourceCodeBreakpoint breakpoint : (List<SourceCodeBreakpoint>) getBreakpoints()) {
            breakpoint.install(debuggee);
        }
    }
}
