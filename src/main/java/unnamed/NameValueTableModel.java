/*
 * Read-only table model with the two columns Name and Value that starts with no rows; every cell
 * reports that it cannot be edited.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

public final class NameValueTableModel extends DefaultTableModel {
	public NameValueTableModel() {
		super(new String[] { "Name", "Value" }, 0);
	}
	@Override
	public final boolean isCellEditable(final int row, final int col) {
		return false;
	}
}
