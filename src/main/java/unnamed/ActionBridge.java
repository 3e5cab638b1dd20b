package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ActionBridge extends AbstractAction implements ChangeListener {
	public final Observable model;
	
	public ActionBridge(final Observable action) {
		Preconditions.requireNonNull("action", action);
		
		this.model = action;
		
		/*
		 * Attach listener after initializing model
		 */
		
		model.addChangeListener(this);
		
		syncEnabled();
	}
	
	public void detach() {
		model.removeChangeListener(this);
	}
	
	public void stateChanged(final ChangeEvent e) {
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
