/*
 * Builds a wizard dialog with four pages under string keys (welcome, install, license and
 * uninstall) and opens it on the welcome page. The install and uninstall pages are anonymous
 * panels. Each one's listener enables Next when its work reports completion. Its onNext clears or
 * enables the content and disables Next again. Both of these pages, like the license page, lead
 * back to the welcome page.
 */
package unnamed;

import java.awt.Frame;

public final class InstallerPanels extends WizardDialog {

	public InstallerPanels(LicenseModel installEnvironment, Frame parent) {
		super(parent);
		buildPanels(installEnvironment);
	}

	private void buildPanels(LicenseModel model) {
		addPage("WELCOME_PANEL", new WelcomePanel(model));
		addPage("INSTALL_PANEL", new WizardPanel() {
			//============
			// initializer
			//============
			{
				InstallPanel ip = new InstallPanel(model);
				// component is the inherited field that onNext later casts back to InstallPanel.
				this.component = ip;
				ip.addInstallListener(new InstallListener() {
					//==================
					// InstallListener
					//==================
					@Override
					public final void onInstalled() {
						// Next is enabled only once the install panel reports success.
						getButtons().setNextEnabled(Boolean.TRUE);
					}
				});
			}
			//===============
			// WizardContent
			//===============
			@Override
			public final Object getNextPage() {
				return "LICENSE_PANEL";
			}

			@Override
			public final Object getPreviousPage() {
				return "WELCOME_PANEL";
			}

			@Override
			public final void onNext() {
				InstallPanel c = (InstallPanel) this.component;
				// Clears the status text so the page starts empty if it is shown again.
				InstallPanel.getStatusArea(c).setText(null);
				getButtons().setNextEnabled(Boolean.FALSE);
			}
		});
		addPage("LICENSE_PANEL", new LicensePanel(model));
		addPage("UNINSTALL_PANEL", new WizardPanel() {
			//============
			// initializer
			//============
			{
				UninstallPanel up = new UninstallPanel(model);
				this.component = up;
				up.addRefreshListener(new RefreshListener2() {
					//====================
					// RefreshListener2
					//====================
					@Override
					public final void onRefresh() {
						getButtons().setNextEnabled(Boolean.TRUE);
					}
				});
			}
			//===============
			// WizardContent
			//===============
			@Override
			public final Object getNextPage() {
				// Returns the inherited pageKey rather than a fixed key like the install page
				// does.
				return this.pageKey;
			}

			@Override
			public final Object getPreviousPage() {
				return "WELCOME_PANEL";
			}

			@Override
			public final void onNext() {
				UninstallPanel.getContent((UninstallPanel) this.component).setEnabled(true);
				getButtons().setNextEnabled(Boolean.FALSE);
			}
		});
		// Shown only after all four pages are registered under their keys.
		showPage("WELCOME_PANEL");
	}
}
