package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A layout of the cells of one {@link LayoutPanel}.
 */
public abstract class LayoutBase {

    private LayoutPanel panel;

    /**
     * Binds this layout to the panel whose cells it arranges.
     */
    public final void setPanel(LayoutPanel panel) {
        this.panel = panel;
    }

    public final int childCount() {
        return panel == null ? 0 : panel.getCellCount();
    }

    public final Figure getChild(int index) {
        return panel.getCell(index);
    }

    public final Object getConstraint(int index) {
        return panel.getConstraint(index);
    }

    public abstract void arrange(LayoutPanel panel);

    public abstract Rectangle2D measure();
}
