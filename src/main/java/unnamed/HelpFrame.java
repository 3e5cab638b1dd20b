package unnamed;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * The window of the help pages: a {@link HistoryBrowser} on the HTML pages
 * under <code>/com/beltavan/gui/resource/help</code>.
 */
public final class HelpFrame extends JFrame {

	/** The help window, once opened. */
	private static HelpFrame instance;

	final HistoryBrowser browser;

	private HelpFrame() {
		setTitle(Resources2.getString("frame.help.title"));
		this.browser = new HistoryBrowser(this);
		getContentPane().add(this.browser, BorderLayout.CENTER);
		setSize(640, 560);
		WindowUtils.centerOnScreen(this);
	}

	/**
	 * Shows a help page in the help window.
	 * @param page the name of the page, e.g. "tutorial.html"
	 * @return the help window
	 */
	public static HelpFrame showPage(String page) {
		// One window serves all pages. It is created on first use, then reused, so later calls
		// navigate the same window and bring it to the front.
		if (instance == null) {
			instance = new HelpFrame();
		}
		// The page name is resolved under "help/".
		instance.browser.navigateTo(Resources2.getBundleLocator().findResource("help/" + page));
		instance.setVisible(true);
		instance.toFront();
		return instance;
	}
}
