/*
 * Swing form that lets the user pick a license key file and install it through the wizard model.
 * Editing the path and showing the panel both refresh whether the install button is enabled. The
 * browse button fills the path from a file chooser, and the install button passes the file to the
 * model. On success the status area shows a message and registered install listeners are notified;
 * on failure an error dialog appears.
 */
package unnamed;

import de.schlichtherle.license.LicenseContent;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

/**
 * Panel for installing a license key file ...
 *
 */

public final class InstallPanel extends JPanel {

    /** This field is used to store the reference to the wizard model. */
    private final LicenseModel model;
	private JButton browseButton;
    private final JTextField fileField;
	private JFileChooser fileChooser;
	private InstallButton installButton;
	private JTextArea promptArea;
	private JTextArea statusArea;
	/**
	 * Class object of the listener type, loaded by name on first use; it is the key both for
	 * adding entries to the inherited listener list and for matching them when firing.
	 */
	public static Class listenerClass;


    /**
     * Creates new form.
     *
     * @param model The wizard model.
     */
    public InstallPanel(final LicenseModel model) {
        this.model = model;
        this.fileField = new JTextField();
        initComponents();
        // Every edit of the path text, whether typed or set from the file chooser, re-evaluates
        // whether the install button may be enabled.
        this.fileField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                refreshState(InstallPanel.this);
            }
            public void removeUpdate(DocumentEvent e) {
                refreshState(InstallPanel.this);
            }
            public void changedUpdate(DocumentEvent e) {
                refreshState(InstallPanel.this);
            }
        });
    }

    /** Refreshes the wizard state. */
    private void refreshInstallState() {
        String file = this.fileField.getText();
        // The button is enabled only when the text names an existing regular file; an empty text
        // or a directory path disables it.
        this.installButton.setEnabled(file != null && new File(file).isFile());
    }

    public void setVisible(boolean visible) {
        // Rechecks when shown, because the file may have appeared or vanished since the last edit.
        if (visible) refreshInstallState();
        super.setVisible(visible);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
		this.fileChooser = new JFileChooser();
		this.promptArea = new JTextArea();
		this.browseButton = new JButton();
		this.installButton = new InstallButton();
		this.statusArea = new JTextArea();


		this.fileChooser.setFileFilter(this.model.getFileFilter());

		// Row 0 holds the prompt across the full width, row 1 holds the stretching path field with
		// the browse button to its right, row 2 holds the right-aligned install button, and the
		// status area follows on its own row.
		this.setLayout(new GridBagLayout());

		this.promptArea.setEditable(false);
		this.promptArea.setFont(UiFonts.boldFont);
		this.promptArea.setLineWrap(true);
		// The prompt is a localized message formatted with the product's name as its only
		// argument.
		this.promptArea.setText(Messages2.formatString("InstallPanel.prompt.text", new Object[]{this.model.product.getName()}));
		this.promptArea.setWrapStyleWord(true);
		this.promptArea.setBorder(null);
		this.promptArea.setOpaque(false);
		this.promptArea.setPreferredSize(new Dimension(370, 30));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 15, 0);
		this.add(this.promptArea, gridBagConstraints1);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new Insets(2, 0, 2, 0);
		this.add(this.fileField, gridBagConstraints2);

		
		this.browseButton.setText("...");
		this.browseButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionevent) {
                onBrowse(InstallPanel.this, actionevent);
            }

        });

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.insets = new Insets(2, 2, 2, 0);
		this.add(this.browseButton, gridBagConstraints3);

		this.installButton.setText(Messages2.getString("InstallPanel.installButton.text"));
		this.installButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionevent) {
                onInstall(InstallPanel.this, actionevent);
            }

        });

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints4.anchor = GridBagConstraints.EAST;
		gridBagConstraints4.insets = new Insets(15, 0, 0, 0);
		this.add(this.installButton, gridBagConstraints4);

		this.statusArea.setEditable(false);
		this.statusArea.setFont(UiFonts.boldFont);
		this.statusArea.setBorder(null);
		this.statusArea.setOpaque(false);
		this.statusArea.setPreferredSize(new Dimension(350, 60));
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.insets = new Insets(15, 0, 0, 0);
		this.add(this.statusArea, gridBagConstraints5);
	}


	private void install() {
        // A wait cursor is shown while installing; the finally block restores the inherited cursor
        // on both success and failure.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            LicenseContent content = model.install(new File(this.fileField.getText()));
            // Disabling the button prevents a second install of the same file; any later edit of
            // the path re-enables it through the document listener.
            installButton.setEnabled(false);
            statusArea.setText(Messages2.getString("InstallPanel.success.text"));
            fireInstalled(content);
        } catch (Exception failed) {
            // Any failure leaves the button and the status unchanged and shows the exception's
            // localized message in an error dialog.
            BeepingOptionPane.showMessageDialog(
                    this,
                    failed.getLocalizedMessage(),
                    Messages2.getString("InstallPanel.failure.title"),
                    JOptionPane.ERROR_MESSAGE);
        } finally {
            this.setCursor(null);
        }
    }

    private void chooseFile() {
        // Only an approved selection changes the path; setting the text fires the document
        // listener and so refreshes the button.
        if (this.fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
        this.fileField.setText(this.fileChooser.getSelectedFile().getPath());
    }


	public synchronized void addInstallListener(InstallListener l) {
        // The inherited listener list is created on demand if it is absent.
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        listenerList.add(listenerClass == null ?
                (listenerClass = loadClass("unnamed.InstallListener")) : listenerClass, l);
    }


    private void fireInstalled(LicenseContent content) {
        if (listenerList == null) {
            return;
        }
        Object[] listeners = listenerList.getListenerList();
        InstallEvent e = null;
        // Entries are class/listener pairs walked from the end, so listeners are called in reverse
        // order of registration; only entries keyed by the listener class are called.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (listenerClass == null ?
                (listenerClass = loadClass("unnamed.InstallListener")) : listenerClass)) {
                if (e == null) {
                    e = new InstallEvent(this, content);
                }
                ((InstallListener)listeners[i + 1]).onInstalled();
            }
        }
    }


	/**
	 * Static forwarders that let the anonymous listeners reach private instance methods; the
	 * action argument is not read.
	 */
	public static void refreshState(InstallPanel _this) {
		_this.refreshInstallState();
	}


	public static void onBrowse(InstallPanel panel, ActionEvent action) {
		panel.chooseFile();
	}


	public static void onInstall(InstallPanel panel, ActionEvent action) {
		panel.install();
	}


	/**
	 * A missing class surfaces as an unchecked NoClassDefFoundError whose cause is the
	 * ClassNotFoundException.
	 */
	private static Class loadClass(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)
            new NoClassDefFoundError().initCause(e);
        }
    }


	/**
	 * Exposes the live status text area of the given panel.
	 */
	public static JTextArea getStatusArea(InstallPanel panel) {
		return panel.statusArea;
	}




}
