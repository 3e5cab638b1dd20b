/*
 * Keeps a Swing action enabled exactly while an Observable is active, re-syncs on each refresh,
 * and calls notifyChange on that Observable when the action is performed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionBridge extends AbstractAction implements RefreshListener {
	public final Observable model;
	
	public ActionBridge(final Observable action) {
		Preconditions.requireNonNull("action", action);
		
		this.model = action;
		
		/*
		 * Attach listener after initializing model
		 */
		
		model.addRefreshListener(this);
		
		// The first sync sets the enabled state before any refresh arrives.
		syncEnabled();
	}
	
	public void detach() {
		model.removeRefreshListener(this);
	}
	
	public void refresh() {
		syncEnabled();
	}
	
	public final void syncEnabled() {
		final boolean active = model.isActive();
		setEnabled(active);
	}
	
	/*
	 * ---- Overrides ----
	 */
	
	public void actionPerformed(final ActionEvent arg) {
		model.notifyChange();
	}
}
