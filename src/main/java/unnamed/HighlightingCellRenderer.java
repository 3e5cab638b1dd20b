/*
 * Table cell renderer that paints the text of the row whose Breakpoint equals the highlighted one
 * in red, and sets each cell's tooltip to that cell's model value.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renders the rows of the highlighted item in red and shows the cell value as tooltip.
 */
public final class HighlightingCellRenderer extends DefaultTableCellRenderer {
  private Breakpoint highlighted = null;
  public final TableModel tableModel;
  public List rowItems;

  public HighlightingCellRenderer(TableModel tableModel, List rowItems) {
    this.tableModel = tableModel;
    this.rowItems = rowItems;
  }

  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row,
      int col) {
    // Must come before the super call, because DefaultTableCellRenderer applies this foreground to
    // unselected cells and null falls back to the table's foreground. rowItems is indexed by the
    // same row number as the table.
    setForeground(highlighted != null && ((Breakpoint) rowItems.get(row)).equals(highlighted) ? Color.RED : null);

    JComponent renderer = (JComponent) super.getTableCellRendererComponent(table, value, selected, focused, row, col);
    renderer.setToolTipText(tooltipAt(row, col));

    return renderer;
  }

  private String tooltipAt(int row, int col) {
    // Model values must be Strings or null for this cast to succeed.
    return (String) tableModel.getValueAt(row, col);
  }

  public final void setHighlighted(Breakpoint item) {
    // Only an item with a hit thread is highlighted; any other item clears the highlight. The item
    // must not be null.
    highlighted = item.getHitThread() != null ? item : null;
  }
}
