package unnamed;

import java.awt.event.MouseEvent;

public final class DoubleClickListener implements MouseHandler {

    private DoubleClickListener(final ModelRegistry owner) {
        super();
        this.owner = owner;
    }

    public final void handleMouse(final MouseEvent e) {
        if (e.getClickCount() == 2) {
            owner.toggleLine(owner.sourceView.lineAt(e.getY()));
        }
    }

    public DoubleClickListener(final ModelRegistry owner, final NoopTag tag) {
        this(owner);
    }

    public final ModelRegistry owner;
}
