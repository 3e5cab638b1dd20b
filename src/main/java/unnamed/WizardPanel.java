package unnamed;

import java.awt.Component;

/**
 * A page of a {@link WizardDialog}: its content and the keys of the pages
 * before and after it.
 */
public abstract class WizardPanel {

	/** The content of the page. */
	protected Component component;

	/** The key of the page; set by {@link WizardDialog#addPage} if not given. */
	protected String pageKey;

	/** The dialog showing the page. */
	WizardDialog dialog;

	public WizardPanel() {
	}

	public WizardPanel(String pageKey, Component component) {
		this.pageKey = pageKey;
		this.component = component;
	}

	/**
	 * Returns the buttons of the dialog showing the page.
	 * @return the dialog
	 */
	public final WizardDialog getButtons() {
		return this.dialog;
	}

	/**
	 * Returns the key of the page that Next shows; the key of this page makes
	 * it the last page: Next finishes the wizard.
	 * @return the page key
	 */
	public abstract Object getNextPage();

	/**
	 * Returns the key of the page that Back shows.
	 * @return the page key, or <code>null</code> for none
	 */
	public abstract Object getPreviousPage();

	/**
	 * Called whenever the page is shown, after Next was enabled.
	 */
	public abstract void onNext();
}
