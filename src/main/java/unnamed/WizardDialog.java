package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A modal dialog that leads through pages with Back, Next (Finish on the last
 * page) and Cancel. Each page is a {@link WizardPanel} that names the pages
 * before and after it.
 */
public class WizardDialog extends JDialog {

	private final Map<Object, WizardPanel> pages = new HashMap<Object, WizardPanel>();
	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel(this.cards);
	final JButton backButton = new JButton(Messages2.getString("WizardDialog.back.text"));
	final JButton nextButton = new JButton();
	final JButton cancelButton = new JButton(Messages2.getString("WizardDialog.cancel.text"));

	/** The page shown. */
	private WizardPanel current;

	public WizardDialog(Frame parent) {
		super(parent, Messages2.getString("WizardDialog.title"), true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.cardPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		getContentPane().add(this.cardPanel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(this.backButton);
		buttons.add(this.nextButton);
		buttons.add(this.cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		this.backButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				showPage(current.getPreviousPage());
			}
		});
		this.nextButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				Object next = current.getNextPage();
				if (next.equals(current.pageKey)) {
					dispose();
				} else {
					showPage(next);
				}
			}
		});
		this.cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		getRootPane().setDefaultButton(this.nextButton);
	}

	/**
	 * Adds a page.
	 * @param key the key of the page
	 * @param page the page
	 */
	public final void addPage(String key, WizardPanel page) {
		if (page.pageKey == null) {
			page.pageKey = key;
		}
		page.dialog = this;
		this.pages.put(key, page);
		this.cardPanel.add(page.component, key);
	}

	/**
	 * Shows a page: enables Next, lets the page set itself up, then sets Back
	 * and the text of Next (Finish on the last page) from the page.
	 * @param key the key of the page
	 */
	public final void showPage(Object key) {
		this.current = this.pages.get(key);
		setNextEnabled(Boolean.TRUE);
		this.cards.show(this.cardPanel, key.toString());
		this.current.onNext();
		this.backButton.setEnabled(this.current.getPreviousPage() != null);
		this.nextButton.setText(Messages2.getString(key.equals(this.current.getNextPage())
				? "WizardDialog.finish.text" : "WizardDialog.next.text"));
		if (!isVisible()) {
			pack();
			setLocationRelativeTo(getOwner());
		}
	}

	/**
	 * Enables or disables Next.
	 * @param enabled true to enable
	 */
	public final void setNextEnabled(Boolean enabled) {
		this.nextButton.setEnabled(enabled.booleanValue());
	}
}
