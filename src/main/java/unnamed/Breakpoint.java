/*
 * Contract for a breakpoint that notifies property change listeners, reports a hit thread,
 * installs itself on a Debuggee, writes itself to a PrintWriter and can be disposed.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.io.PrintWriter;

public interface Breakpoint
{
    public abstract void addPropertyChangeListener(PropertyChangeListener propertychangelistener);
    public abstract void removePropertyChangeListener(PropertyChangeListener propertychangelistener);
    public abstract ThreadReference getHitThread();
    public abstract void install(Debuggee d);
    public abstract void writeTo(PrintWriter printwriter);
    public abstract void dispose();
}
