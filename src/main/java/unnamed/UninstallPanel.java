/*
 * Lays out a bold prompt, a right-aligned Uninstall button and a read-only wrapping status area in
 * one column. A click runs uninstall, which clears the status and checks that a licence is
 * installed. It then uninstalls, disables the button, shows a success text and notifies the
 * refresh listeners kept in the panel's listenerList. Any exception on that path, including the
 * one thrown when no licence is installed, ends in an error dialog showing its localized message.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Panel for uninstalling the licence: an Uninstall button and a status.
 * Its refresh listeners are told when the licence was uninstalled.
 */
public final class UninstallPanel extends JPanel {

	private final LicenseModel model;
	private final JButton uninstallButton = new JButton(Messages2.getString("UninstallPanel.uninstallButton.text"));
	private final JTextArea statusArea = new JTextArea();

	public UninstallPanel(LicenseModel model) {
		this.model = model;
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		// REMAINDER puts each component on a row of its own.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		JLabel prompt = new JLabel(Messages2.formatString("UninstallPanel.prompt.text", new Object[]{model.product.getName()}));
		prompt.setFont(UiFonts.boldFont);
		add(prompt, constraints);
		// The button keeps its own size, sits at the right and has 15 pixels above it.
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(15, 0, 0, 0);
		add(this.uninstallButton, constraints);
		this.uninstallButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				uninstall();
			}
		});
		this.statusArea.setEditable(false);
		this.statusArea.setLineWrap(true);
		this.statusArea.setWrapStyleWord(true);
		this.statusArea.setFont(UiFonts.boldFont);
		// Not opaque, so the panel's background shows through and the status reads like a label.
		this.statusArea.setOpaque(false);
		this.statusArea.setColumns(30);
		this.statusArea.setRows(3);
		constraints.fill = GridBagConstraints.BOTH;
		add(this.statusArea, constraints);
	}

	/** Uninstalls the licence; with none installed it says so. */
	private void uninstall() {
		// Cleared first, so that a failed attempt leaves no earlier text behind.
		this.statusArea.setText(null);
		try {
			if (!this.model.isInstalled()) {
				// Thrown so that a missing licence takes the same error-dialog path as a failing
				// uninstall.
				throw new LicenseException(this.model.product.getName());
			}
			this.model.uninstall();
			// Disabling, the success text and the refresh are reached only if uninstall returned
			// without throwing; a disabled button prevents a second attempt.
			this.uninstallButton.setEnabled(false);
			this.statusArea.setText(Messages2.formatString("UninstallPanel.success.text", new Object[]{this.model.product.getName()}));
			fireRefresh();
		} catch (Exception failed) {
			BeepingOptionPane.showMessageDialog(this, failed.getLocalizedMessage(),
					Messages2.getString("UninstallPanel.failure.title"), JOptionPane.ERROR_MESSAGE);
		}
	}

	public void addRefreshListener(RefreshListener2 l) {
		this.listenerList.add(RefreshListener2.class, l);
	}

	private void fireRefresh() {
		RefreshListener2[] listeners = this.listenerList.getListeners(RefreshListener2.class);
		// Walks the listener array from its end to its start, the order Swing's own fire methods
		// use.
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].onRefresh();
		}
	}

	/**
	 * Returns the part of the panel that is disabled once the licence was uninstalled.
	 * @param panel the panel
	 * @return its Uninstall button
	 */
	public static JButton getContent(UninstallPanel panel) {
		// Gives callers the button, so they can read or change whether it is enabled.
		return panel.uninstallButton;
	}
}
