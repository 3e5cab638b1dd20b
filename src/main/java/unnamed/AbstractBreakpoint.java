/*
 * Base class for breakpoints that links each breakpoint to the BreakpointManager that owns it, the
 * thread that last reached it, and a public debuggee slot. Hit-thread changes are reported to
 * PropertyChangeListeners as "reachedThread". dispose unregisters the breakpoint once and clears
 * the link, so later calls do nothing.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AbstractBreakpoint implements Breakpoint {
    private final PropertyChangeSupport listeners;
    public BreakpointManager context;
    private ThreadReference thread;
    public Debuggee debuggee;

    public AbstractBreakpoint(BreakpointManager context) {
        this.listeners = new PropertyChangeSupport(this);
        this.debuggee = null;
        this.context = context;
    }

    public void dispose() {
        if (this.context != null) {
            this.context.removeBreakpoint(this);
            this.context = null;
        }

    }

    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        this.listeners.addPropertyChangeListener(listener);
    }

    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        this.listeners.removePropertyChangeListener(listener);
    }

    public final ThreadReference getHitThread() {
        return this.thread;
    }

    public final void setHitThread(ThreadReference thread) {
        ThreadReference previous = this.thread;
        this.thread = thread;
        // PropertyChangeSupport sends no event when the old and new threads are equal and
        // non-null, so setting the same thread again notifies nobody.
        this.listeners.firePropertyChange("reachedThread", previous, thread);
    }
}
