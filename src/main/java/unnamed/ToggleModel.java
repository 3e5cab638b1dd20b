/*
 * Boolean active flag that fires a state change only when setActive changes its value; setting an
 * equal value fires nothing.
 */
package unnamed;

public abstract class ToggleModel extends ChangeNotifier implements Observable {
	private boolean flag;
	public final boolean isActive() {
		return flag;
	}
	public final void setActive(final boolean active) {
		if(flag != active) {
			flag = active;
			fireStateChanged();
		}
	}
}
