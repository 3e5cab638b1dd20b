/*
 * Shows a non-resizable tabbed dialog, centered on the screen, with a splash image, a read-only
 * license text with an accept check box, credits and a table of the JVM system properties. The
 * constructor builds the components, then checks and disables the box, so by default the dialog
 * behaves as a plain About box. A caller can clear and enable the box with setAccepted and
 * setAcceptEnabled to use the dialog as a license prompt. The close button and the window's close
 * control both dispose the dialog. Both therefore end in the windowClosed handler, which ends the
 * whole process when the box is unchecked.
 */
package unnamed;

import de.ralrotra.swing.Swing;
import de.ralrotra.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * The About dialog showing the splash image, the license agreement, the
 * credits and the system properties.
 */
public final class AboutDialog extends JDialog
{
	/**
	 * The dialog constructor.
	 * @param owner the optional frame owning the dialog
	 * @param modal true for a modal dialog, else false
	 */
	public AboutDialog(Frame owner, boolean modal)
	{
		// The owner may be null, giving an ownerless dialog; modal decides whether setVisible
		// blocks the caller until the dialog is disposed.
		super(owner, modal);

		build: {
			// All component fields are created inside buildUi, so every statement below that
			// touches a component must stay after this call or it would hit a null field.
			buildUi();
		}

		// Runs after buildUi because setText there can leave the caret at the end of the inserted
		// text, which would keep the scroll pane at the bottom.
		licenseText.setCaretPosition(0); // make the first line of the license
										   // text visible

		acceptBox.setSelected(true);
		// Checked and disabled, the box reads as accepted, so closing never exits unless a caller
		// clears it with setAccepted(false); disabling also stops the user from toggling it until
		// setAcceptEnabled(true) is called.
		acceptBox.setEnabled(false);

		// Called after every component exists, so the fully built dialog is handed to the
		// localizer.
		Resources2.getLocalizer().localizeDialog(this);
	}

	/**
	 * Selects the tab with the given {@code index}.
	 * @param index the tab index
	 */
	public final void selectTab(int index)
	{
		// Indices follow the addTab order in buildUi: 0 About, 1 License Agreement, 2 Credits, 3
		// System; any other index makes JTabbedPane throw IndexOutOfBoundsException.
		tabbedPane.setSelectedIndex(index);
	}

	/**
	 * Sets the accepted flag.
	 * @param accepted true if the license agreement was accepted, else false
	 */
	public final void setAccepted(boolean accepted)
	{
		// Only changes the check box; its state is read when the window closes, so calling this
		// while the dialog is shown still decides whether the process exits.
		acceptBox.setSelected(accepted);
	}

	/**
	 * Enables or disables the accepted part.
	 * @param enabled true if the accept part should be enabled, otherwise false
	 */
	public final void setAcceptEnabled(boolean enabled)
	{
		// While enabled, the user can toggle acceptance before closing.
		acceptBox.setEnabled(enabled);
	}
	
	/**
	 * Returns true if the license agreement has ben accepted.
	 * @return true or false
	 */
	private boolean isAccepted()
	{
		// Reads the check box state at the moment the window-closed handler runs, not when the
		// dialog was built.
		return acceptBox.isSelected();
	}

	/**
	 * All components are created in buildUi and stay null until the constructor has called it.
	 */
	private JButton closeButton;
	private JLabel splashLabel;
	private JCheckBox acceptBox;
	private JPanel licensePanel;

	private JScrollPane licenseScroll;
	private JPanel acceptPanel;
	private JTextArea licenseText;
	private JPanel buttonPanel;
	private JScrollPane systemScroll;
	private JTabbedPane tabbedPane;
	private JTextArea creditsText;

	/**
	 * Creates and lays out the components of the dialog.
	 */
	private void buildUi() {
		buttonPanel = new JPanel();
		closeButton = new JButton();
		tabbedPane = new JTabbedPane();
		splashLabel = new JLabel();
		licensePanel = new JPanel();
		licenseScroll = new JScrollPane();
		licenseText = new JTextArea();
		acceptPanel = new JPanel();
		acceptBox = new JCheckBox();
		creditsText = new JTextArea();
		systemScroll = new JScrollPane();

		// Closing the window disposes it, which fires windowClosed and so runs the acceptance
		// check, just as the close button does.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("about");
		setResizable(false);
		// Only windowClosed is overridden; it forwards to the static handler with the dialog
		// passed as an explicit instance.
		addWindowListener(new WindowAdapter() {

			@Override
			public final void windowClosed(WindowEvent event) {
				AboutDialog.onWindowClosed(AboutDialog.this, event);
			}
		});

		closeButton.setText("close-window");
		// The button is localized as soon as its text is set, separately from the dialog-wide
		// localization in the constructor.
		Resources2.getLocalizer().localizeButton(closeButton);
		closeButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent event) {
				AboutDialog.onCloseClicked(AboutDialog.this, event);
			}
		});

		buttonPanel.add(closeButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		tabbedPane.setFocusable(false);
		// The icon is looked up by file name through the bundle locator; setOpaque(true) makes the
		// label paint its background behind the image.
		splashLabel.setIcon(Resources2.getBundleLocator().getIcon("splash.png"));
		splashLabel.setOpaque(true);

		tabbedPane.addTab("About", splashLabel);

		licensePanel.setLayout(new BorderLayout());

		licenseText.setColumns(20);
		licenseText.setEditable(false);
		licenseText.setLineWrap(true);
		licenseText.setRows(5);
		// The license is a fixed literal; line wrapping at word boundaries lets it follow the
		// scroll pane's width instead of scrolling sideways.
		licenseText.setText("1. Subject\nSubject to the terms and conditions of this License Agreement is the beltaVan 1.x Software subsequently called \"the Software\".\n\n2. Definitions\nThe Software controls the execution of another Software called \"the Software to debug\" and gives you the possibility to inspect the Software to debug. That process is called \"debugging\".\n\n3. License usage\nThe examplesoft GbR subsequently called \"examplesoft\" will license the Software to you only if you accept all of the terms contains in this License Agreement. Therefore you should read this agreement carefully. By downloading, copying and/or installing the Software you accept all of the terms in this License Agreement. A dialog containing this License Agreement will appear on first start of the Software. You must indicate your acceptance by making a hook into the accept check box of the dialog and by pressing the \"close-window\" button. If there is at least one term you disagree leave out the hook at the check boxand press the \"close window\" button so the Software will terminate. Only if you want to decide to accept all of the terms use the Software. Otherwise delete and remove all copies of the Software from your computer.\n\n3.1 Free License\nIf you have downloaded the Software it comes with a \"Free License\". Free means without license fee. The Free License issued by examplesoft is a perpetual, non-exclusive and non-transferable license that grants you the right to have a debugging time of six minutes. That means the debugging is limited to six minutes. After that time the Software to debug will terminate but the Software still running. You are free to start debugging again. If you want to have no time-restricted debugging you must purchase a PERSONAL or COMPANY LICENSE for the Software.\n\n3.2 Personal License\nIf you have paid the license fee for a PERSONAL LICENSE examplesoft grants you a perpetual, non-exclusive and non-transferable end user license for the Software. The license is granted to only one natural person. You, the holder of the PERSONAL LICENSE, can install the Software on many computers, can start the Software more than once at the same time and can use the software also for commercial use. Note, it is a license violation if a third person not the holder of the license uses the software with your PERSONAL LICENSE. You may not transfer the software to other users.\n\n3.2 Company License\nIf you have paid the license fee for a COMPANY LICENSE you can define a Company that becomes the license holder. examplesoft grants that Company a perpetual, non-exclusive and non-transferable license for the Software. The Company, represented by all members of the Company, can install and use the software but the Software is allowed to be installed at only one computer at the same time. You may not transfer the software to other users.\n\n5. You acknowledge to\nThe Software is confidential and copyrighted and you have only the rights granted to you by the licenses above. Unless it is not allowed by applicable law, you may not modify, decompile or reverse engineer the Software. You may not, under any circumstances: (i) distribute or publish copies of the Software or resell, lease, rent, transfer, sublicense, or transfer rights to the Software at any other way; (ii) create derivative works based upon the Software; (iii) create license files for the Software or attempt to modify the license file and/or or bypass the license verification procedure of the Software. We suggest you to make a backup of your data and your Software to debug before using the Software.\n\n6. Disclaimer of warranties\nYou acknowledge that the Software is primarily designed to be used in the software development process and not in any production systems. You should not use any critical software as the Software to debug. examplesoft gives you no guarantee that every Software runs as Software to debug. You agree that examplesoft has made no warranties either express or implied, regarding the Software, including warranties of merchantability, fitness for a particular purpose and error free operation. You accept the Software \"as it is\".\n\n7. Limitation of liability\nExcept it is prohibited by law, in no event examplesoft will be liable for any lost profit, lost revenue, lost data, lost opportunities or indirect, consequential, incidental, punitive damages arising out of or related to the use of the Software regardless of whether examplesoft has been advised of the possibility of such damages. In no event will examplesoft's liability to you, exceed the amount paid by you for the Software under this Agreement.\n\n8. License Agreement termination\nThis License Agreement is effective until terminated. You may terminate this Agreement at any time by deleting and removing all copies of the Software. If you violate any of the terms of this License Agreement, your license will terminate. You agree to remove all copies of the Software from your computer if your license terminates.\n\nIf any provision of this Agreement is found invalid, the invalidity shall not affect the validity of the remaining provisions.\n");
		licenseText.setWrapStyleWord(true);
		licenseScroll.setViewportView(licenseText);

		licensePanel.add(licenseScroll, BorderLayout.CENTER);

		// Alt+A toggles the check box, but only while it is enabled.
		acceptBox.setMnemonic('A');
		acceptBox.setText("Accept");
		// The empty border and zero margin remove the padding around the box inside its panel.
		acceptBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		acceptBox.setMargin(new Insets(0, 0, 0, 0));

		acceptPanel.add(acceptBox);

		licensePanel.add(acceptPanel, BorderLayout.SOUTH);

		tabbedPane.addTab("License Agreement", licensePanel);

		creditsText.setEditable(false);
		// Style 0 is Font.PLAIN, so the credits use a plain 10-point font.
		creditsText.setFont(new Font("Dialog", 0, 10));
		creditsText.setLineWrap(true);
		creditsText.setText("beltaVan uses BeanShell (for scripting purposes) from http://www.beanshell.org, \ndistributed under the GNU LGPL (http://www.gnu.org/copyleft/lesser.html).\n\nbeltaVan uses icons from the Glaze Icon Theme from http://www.icons.example, \nlicensed under GNU LGPL (http://www.gnu.org/copyleft/lesser.html).\n");
		creditsText.setWrapStyleWord(true);

		// The credits area is added without a scroll pane, so text beyond the tab's height cannot
		// be scrolled to.
		tabbedPane.addTab("Credits", creditsText);

		// The 22x22 sizes keep the properties table from enlarging the packed dialog; JTabbedPane
		// takes the size of its largest tab, so the other tabs set the size and this view scrolls
		// inside it.
		systemScroll.setMaximumSize(new Dimension(22, 22));
		systemScroll.setPreferredSize(new Dimension(22, 22));
		systemScroll.setViewportView(Swing.createPropertiesView(java.lang.System.getProperties()));

		tabbedPane.addTab("System", systemScroll);

		getContentPane().add(tabbedPane, BorderLayout.CENTER);

		// pack must run before getSize, otherwise the size would still be zero and the dialog's
		// corner, not its middle, would land at the screen center.
		pack();

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialog = getSize();
		// For a 1280x1024 screen and a 400x300 dialog this gives (440, 362); a dialog larger than
		// the screen gets negative coordinates.
		setLocation((screen.width - dialog.width) / 2,
			(screen.height - dialog.height) / 2);

	}

	/**
	 * If the license agreement has not been accepted this method shuts down the
	 * software.
	 */
	private void exitIfNotAccepted()
	{
		// Only an unchecked box ends the process; a checked box lets the dialog simply disappear.
		if (!isAccepted())
		{
			// prepareExit is called first because System.exit does not return, so nothing after it
			// would run.
			Utils.prepareExit();

			java.lang.System.exit(0);
		}
	}

	/**
	 * Closes the dialog by disposing it.
	 */
	private void closeDialog()
	{
		// dispose releases the window and fires windowClosed, which leads to exitIfNotAccepted.
		dispose();
	}

	/**
	 * Called when the dialog has been closed; exits if the license agreement
	 * is not accepted.
	 * @param event the window event
	 */
	public static void onWindowClosed(
		final AboutDialog $this, final WindowEvent event) 
	{
		// The event argument is not read; only the dialog instance matters.
		$this.exitIfNotAccepted();
	}

	/**
	 * Called when the close button is pressed; closes the dialog.
	 * @param event the event of the close button
	 */
	public static void onCloseClicked(
		final AboutDialog $this, final ActionEvent event) 
	{
		// Disposing rather than merely hiding is what fires windowClosed, and with it the
		// acceptance check.
		$this.closeDialog();
	}

}
