/*
 * Turns a source file name and line number into debugger breakpoint requests kept in step with the
 * debuggee. install registers this object for breakpoint-hit, class-prepare and execution events,
 * creates a breakpoint request at each matching location in classes already loaded, and adds a
 * class-prepare request filtered on the source name so classes loaded later get requests too.
 * Callbacks do their work on the Swing event thread and act only while installed; removeRequests
 * deletes the requests and unregisters the listeners on dispose and before each reinstall.
 */
package unnamed;

import com.beltavan.mirror.AbsentInformationException;
import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.MirrorException;

import de.ralrotra.Common;

import java.io.PrintWriter;
import java.util.List;

import javax.swing.SwingUtilities;

public final class SourceCodeBreakpoint extends AbstractBreakpoint implements BreakpointHitListener, MirrorListener, ExecutionListener {

    public final DataSource dataSource;

    private final int lineNumber;

    /**
     * Breakpoint requests plus one class-prepare request for the current debuggee, filled by
     * install and by class-prepare callbacks and emptied on removal.
     */
    private List<DebuggeeRequest> requests = Common.newArrayList();
    /**
     * True between installRequests and removeRequests; blocks double registration and makes
     * deferred callbacks do nothing after removal.
     */
    private boolean installed = false;

    public SourceCodeBreakpoint(BreakpointManager owner, DataSource location, int lineNumber) {
        super(owner);
        this.dataSource = location;
        this.lineNumber = lineNumber;
    }

    /**
     * Equal when the data sources are equal and the line numbers match; hashCode uses only the
     * data source, which equal breakpoints share, so the two stay consistent.
     */
    public final boolean equals(Object other) {
        if (other instanceof SourceCodeBreakpoint) {
            SourceCodeBreakpoint o = (SourceCodeBreakpoint) other;
            if (!dataSource.equals(o.dataSource) || this.lineNumber != o.lineNumber) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return dataSource.hashCode();
    }

    public final String toString() {
        return dataSource.getName() + ':' + this.lineNumber;
    }

    public final void dispose() {
        removeRequests();
        super.dispose();
    }

    public final DataSource getDataSource() {
        return dataSource;
    }

    public final int getLineNumber() {
        return lineNumber;
    }

    /**
     * The loop runs later on the Swing thread, so installed is read there; each request the event
     * matches sets the hit thread to the event's thread, and matches decides whether the
     * class-prepare request counts.
     */
    public final void onBreakpointHit(final BreakpointHitEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                for (DebuggeeRequest request : requests) {
                    if (!event.matches(request) || !installed) {
                        continue;
                    }

                    setHitThread(event.getThread());
                }
            }
        });
    }

    /**
     * A class loaded after install gets breakpoint requests only if its source file name matches,
     * which findLocationsIn checks; mirror failures are dropped, leaving that class without a
     * breakpoint.
     */
    public final void onSourceChanged(final ClassPrepareEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                try {
                    if (installed) {
                        createRequests(findLocationsIn(event.getReferenceType()));
                    }
                } catch (MirrorException ignored) {
                }
            }
        });
    }

    /**
     * When execution resumes, the recorded hit thread is cleared on the Swing thread; other resume
     * states are ignored.
     */
    public final void changed(ExecutionControl request) {
        if (request.getResumeState() == ResumeState.RUNNING) {
            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    if (installed) {
                        setHitThread(null);
                    }
                }
            });
        }
    }

    public final void writeTo(PrintWriter writer) {
        writer.println("SourceCodeBP");
        writer.println(dataSource.getMetadata().getRepository().getName());
        writer.println(dataSource.getMetadata().getName());
        writer.println(dataSource.getName());
        writer.println(this.lineNumber);
    }

    /**
     * Removing first lets installRequests run, since it does nothing while installed; otherwise a
     * second install would keep the old debuggee's requests and listeners.
     */
    public final void install(Debuggee debuggee) {
        removeRequests();
        this.debuggee = debuggee;
        installRequests();
    }

    /**
     * Listeners are registered before requests exist, so events from the new requests find this
     * object listening. A MirrorException while creating requests is ignored and installed still
     * becomes true, so a later removal deletes whatever requests were made.
     */
    private void installRequests() {
        if (!this.installed) {
            this.debuggee.getEvents().addBreakpointHitListener(this);
            this.debuggee.getEvents().addMirrorListener(this);
            this.debuggee.getExecutionControl().addListener(this);

            try {
                requests.clear();
                createRequests(findLocations());
            } catch (MirrorException ignored) {
            }


            try {
                // The source name filter restricts class-prepare events to this file's name; the
                // request goes into requests so removal deletes it too.
                DebuggeeRequest request = this.debuggee.getEventRequestFactory().createClassPrepareRequest(null);
                SourceNameFilter sourceNameFilter = debuggee.getFilterContext().newSourceNameFilter();
                sourceNameFilter.setPattern(dataSource.getName());

                request.addFilter(sourceNameFilter);
                this.requests.add(request);
                request.enable();
            } catch (MirrorException ignored) {
            }

            this.installed = true;
        }
    }

    /**
     * Delete failures from a dead debuggee are ignored so the listeners still get unregistered;
     * the debuggee field is left as it was.
     */
    private void removeRequests() {
        if (this.installed) {
            for (DebuggeeRequest request : this.requests) {
                try {
                    request.delete();
                } catch (DebuggeeDiedException ignored) {
                }
            }

            this.requests.clear();
            this.debuggee.getEvents().removeBreakpointHitListener(this);
            this.debuggee.getEvents().removeMirrorListener(this);
            this.debuggee.getExecutionControl().removeListener(this);
            installed = false;
        }

    }

    /**
     * Adds and enables one breakpoint request per location; a failure partway leaves the earlier
     * requests listed and enabled.
     */
    private void createRequests(List<SourceLocation> locations) throws MirrorException {
        EventRequestFactory factory = this.debuggee.getEventRequestFactory();

        for (SourceLocation location : locations) {
            DebuggeeRequest breakpointRequest = factory.createBreakpointRequest(null, location);
            this.requests.add(breakpointRequest);
            breakpointRequest.enable();
        }

    }

    /**
     * A failure for one class is skipped unless the debuggee died, so one unreadable class does
     * not stop the search.
     */
    private List<SourceLocation> findLocations() throws MirrorException {
        List<ReferenceType> types = this.debuggee.getLoadedClasses();
        List<SourceLocation> locations = Common.newArrayList();

        for (ReferenceType type : types) {
            try {
                locations.addAll(findLocationsIn(type));
            } catch (MirrorException e) {
                if (e.isDebuggeeDied()) {
                    throw e;
                }
            }

        }

        return locations;
    }

    /**
     * Returns an empty list unless the class's source file equals this data source's name; methods
     * without line information are skipped unless the debuggee died.
     */
    private List<SourceLocation> findLocationsIn(ReferenceType type) throws MirrorException {
        List<SourceLocation> locations = Common.newArrayList();
        if (!dataSource.getName().equals(type.getSourceFile())) {
            return locations;
        }

        List<MethodRef> methods = type.getMethods();
        for (MethodRef method : methods) {
            try {
                locations.addAll(method.getLocationsAtLine(this.lineNumber));
            } catch (AbsentInformationException e) {
                if (e.isDebuggeeDied()) {
                    throw e;
                }
            }

        }

        return locations;
    }

    public static List getRequests(SourceCodeBreakpoint breakpoint) {
        return breakpoint.requests;
    }

    public static boolean isInstalled(SourceCodeBreakpoint breakpoint) {
        return breakpoint.installed;
    }

    public static List findLocationsFor(SourceCodeBreakpoint breakpoint, ReferenceType type) throws MirrorException {
        return breakpoint.findLocationsIn(type);
    }

    public static void createRequestsFor(SourceCodeBreakpoint breakpoint, List locations) throws MirrorException {
        breakpoint.createRequests(locations);
    }
}
