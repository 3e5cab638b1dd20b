/*
 * Wizard page wrapping a LicenseContent. Going forward calls accept on it and shows any exception
 * in an error dialog instead of passing it on. Going back leads to the welcome page.
 */
package unnamed;

import javax.swing.JOptionPane;

public final class LicensePanel extends WizardPanel {
	
	public LicensePanel(LicenseModel model) {
		super("LICENSE_PANEL", new LicenseContent(model));
	}

	//======================
	// WizardContent methods
	//======================
	@Override
	public final Object getNextPage() {
		return this.pageKey;
	}

	@Override
	public final Object getPreviousPage() {
		return "WELCOME_PANEL";
	}

	@Override
	public final void onNext() {
		LicenseContent c = (LicenseContent) this.component;
		try {
			// A failed accept is shown only in the dialog; onNext still returns normally.
			c.accept();
		} catch (Exception e) {
			BeepingOptionPane.showMessageDialog(
					c, e.getLocalizedMessage(), 
					Messages.getMessage("LicensePanel.failure.title"), 
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
