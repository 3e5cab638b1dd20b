package unnamed;

import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

public interface TableSource {
	public static Object emptyText = "";
	public static Object lock = new Object();
	
	public TableModel getTableModel();
	public String getLabel();
	public ToggleGroup.Toggle locateEditor(final StepKind step);
	public Observable getStyle();
	public Observable locateCell(final FrameDirection direction);
	public SourceUnit getSelectionModel();
	
	public void addChangeListener(final ChangeListener listener);
	public void removeChangeListener(final ChangeListener listener);
}
