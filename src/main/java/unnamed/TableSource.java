/*
 * Interface that supplies a table model and label, a toggle per StepKind, the open-source and
 * frame-direction controls, the code lines, and registration of refresh listeners.
 */
package unnamed;

import javax.swing.table.TableModel;

public interface TableSource {
	public static Object emptyText = "";
	
	public TableModel getTableModel();
	public String getLabel();
	public ToggleGroup.Toggle getStepToggle(final StepKind step);
	public Observable getOpenSourceControl();
	public Observable getFrameControl(final FrameDirection direction);
	public AnnotatedLines getCode();
	
	public void addRefreshListener(final RefreshListener listener);
	public void removeRefreshListener(final RefreshListener listener);
}
