/*
 * Property change listener that rebuilds the line markers of its BreakpointManager2 only for
 * events named "breakpoints" and ignores events with any other name.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class BreakpointListener
    implements PropertyChangeListener
{

    BreakpointListener(BreakpointManager2 manager)
    {
        super();
        this.manager = manager;
    }

    public final void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        if("breakpoints".equals(propertychangeevent.getPropertyName()))
            BreakpointManager2.refreshBreakpoints(manager);
    }

    public final BreakpointManager2 manager;
}
