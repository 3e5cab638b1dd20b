/*
 * On a double click, toggles a breakpoint on the owner editor's line found from the click's
 * vertical position.
 */
package unnamed;

import java.awt.event.MouseEvent;

public final class DoubleClickListener implements MouseHandler {

    private DoubleClickListener(final BreakpointCodeEditor owner) {
        super();
        this.owner = owner;
    }

    public final void handleMouse(final MouseEvent e) {
        if (e.getClickCount() == 2) {
            owner.toggleLine(owner.sourceView.lineAt(e.getY()));
        }
    }

    /**
     * The tag is ignored; this constructor only delegates to the private one.
     */
    public DoubleClickListener(final BreakpointCodeEditor owner, final NoopTag tag) {
        this(owner);
    }

    public final BreakpointCodeEditor owner;
}
