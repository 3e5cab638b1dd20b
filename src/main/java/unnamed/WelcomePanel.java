/*
 * First wizard page. It has no previous page, and its next page is the action command of the
 * button selected in the content's group.
 */
package unnamed;

public final class WelcomePanel extends WizardPanel {
	
	public WelcomePanel(LicenseModel model) {
		super("WELCOME_PANEL", new WelcomeContent(model));
	}
	
	@Override
	public final Object getNextPage() {
		WelcomeContent p = (WelcomeContent) this.component;
		return WelcomeContent.getGroup(p).getSelection().getActionCommand();
	}

	@Override
	public final Object getPreviousPage() {
		return null;
	}

	@Override
	public final void onNext() {
		WelcomeContent c = (WelcomeContent) this.component;
		// Binds the content to the dialog's buttons when the page is left forward.
		WelcomeContent.bind(c, getButtons());
	}
}
