/*
 * Two-column Swing table model over a list of Breakpoint objects. The first column shows each
 * breakpoint's text and the second the name of the thread that hit it. The list is kept by
 * reference, so changes to it show only after refresh or setItems, both of which fire a full
 * data-changed event.
 */
package unnamed;

import com.beltavan.mirror.ObjectCollectedException;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class ThreadBreakpointModel extends AbstractTableModel {

  private List items;
  public final String[] columnNames;

  public ThreadBreakpointModel(final List items) {
    columnNames = new String[] {
        "Breakpoint", "Thread"
    };
    setItems(items);
  }
  
  public final void setItems(final List items) {
    this.items = items;
    fireTableDataChanged();
  }

  public final void refresh() {
    fireTableDataChanged();
  }
  
  public final int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public final String getColumnName(final int column) {
    return columnNames[column];
  }

  public final int getRowCount() {
    // The item list must not be null; rows map one-to-one to list entries.
    return items.size();
  }

  public final Object getValueAt(final int row, final int column) {
    final Breakpoint item = (Breakpoint) items.get(row);
    String name = null;
    
    if (column == 0) {
      name = item.toString();
    }
    else {
      try {
        // The thread cell stays null when no thread hit the breakpoint or the debuggee thread
        // object was already collected.
        final ThreadReference thread = item.getHitThread();

        if (thread != null) {
          name = thread.getName();
        }
      }
      catch (final ObjectCollectedException ex) {
        // Ignore
      }
    }
    
    return name;
  }
  
  @Override
  public final Class getColumnClass(final int column) {
    // Every column reports String, matching getValueAt, which returns a String or null.
    return String.class;
  }
  
}
