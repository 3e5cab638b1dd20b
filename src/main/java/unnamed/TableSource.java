package unnamed;

import javax.swing.table.TableModel;

public interface TableSource {
	public static Object emptyText = "";
	
	public TableModel getTableModel();
	public String getLabel();
	public ToggleGroup.Toggle locateEditor(final StepKind step);
	public Observable getStyle();
	public Observable locateCell(final FrameDirection direction);
	public AnnotatedLines getSelectionModel();
	
	public void addRefreshListener(final RefreshListener listener);
	public void removeRefreshListener(final RefreshListener listener);
}
